package com.daltevex.high_d.scatterplot;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.license.LicenseModel;
import com.daltevex.properties.MutableProperty;
import com.daltevex.rubberband.RubberBandModel;
import com.daltevex.transform.RangesScreenTransform;

import java.util.List;

/**
 * The view of a scatter plot: the rows as markers over the X and Y ranges shown, and the settings
 * that say how.
 */
public interface ScatterPlotView<N, Color, Row, Column> {

    enum PropertyType {
        ColorTheme, ShowGrid, GridThickness, ShowColor, Regression, MarkerSize, Antialiasing, Rendering, ShowFiltered
    }

    N getNativeComponent();

    ScatterPlotModel getModel();

    void setModel(ScatterPlotModel model);

    /**
     * The unfiltered row whose marker is nearest the point, within reach, or null.
     */
    Row getClosestRow(int x, int y);

    List<Row> getRows(Rectangle2D screenArea);

    /**
     * Whether the selection gesture adds rows (or takes them out).
     */
    boolean isSelectionMode();

    void setSelectionMode(boolean adding);

    RubberBandModel getRubberBand();

    RangesScreenTransform getScreenTransform();

    void zoom(boolean animate, double xStart, double xEnd, double yStart, double yEnd);

    /**
     * The X values shown, within the bounds of the X axis.
     */
    MutableBoundedInterval getXRangeModel();

    MutableBoundedInterval getYRangeModel();

    MutableProperty<ColorTheme> getColorTheme();

    MutableProperty<Boolean> getShowGrid();

    MutableProperty<Float> getGridThickness();

    /**
     * The colour of the grid.
     */
    MutableProperty<CPColor> getShowColor();

    MutableProperty<Boolean> getRegression();

    MutableProperty<Integer> getMarkerSize();

    MutableProperty<Boolean> getAntialiasing();

    MutableProperty<CPCanvas.Rendering> getRendering();

    MutableProperty<Boolean> getShowFiltered();

    void setShowTiming(boolean showTiming);

    void setMaintainAspectRatio(boolean maintainAspectRatio);

    void setLicenseModel(LicenseModel licenseModel);

    void setShowFiltered(MutableProperty<Boolean> showFiltered);

    void setAntialiasing(MutableProperty<Boolean> antialiasing);

    void setRendering(MutableProperty<CPCanvas.Rendering> rendering);

    void setColorTheme(MutableProperty<ColorTheme> colorTheme);
}
