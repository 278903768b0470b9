package com.daltevex.high_d.parallelcoordinatesmatrix;

import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.license.LicenseModel;
import com.daltevex.properties.MutableProperty;

/**
 * The view of a parallel-coordinates matrix: rows of compact parallel coordinates that together
 * put every two visible axes of the model side by side.
 */
public interface ParallelCoordinatesMatrixView<N, Color> {
    N getNativeComponent();

    /**
     * @param model the model to show; null shows nothing
     */
    void setModel(ParallelCoordinatesMatrixModel model);

    MutableProperty<ColorTheme> getColorTheme();

    void setShowTiming(boolean showTiming);

    void setLicenseModel(LicenseModel licenseModel);

    /**
     * The row drawn nearest to the point, in the native component's coordinates; null outside
     * the plot.
     */
    Object getClosestRow(int x, int y);
}
