package com.daltevex.high_d.scatterplotmatrix;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.license.LicenseModel;
import com.daltevex.properties.MutableProperty;
import com.daltevex.rubberband.RubberBandModel;

import java.util.List;

/**
 * The view of a scatter-plot matrix: a cell for every two visible axes of the model, with the
 * axis headers on the diagonal. Points are in the native component's coordinates.
 */
public interface ScatterPlotMatrixView<N, Color, Row, Column> {
    enum PropertyType {
        ColorTheme, ShowTiming, Antialiasing
    }

    N getNativeComponent();

    ScatterPlotMatrixModel getModel();

    void setModel(ScatterPlotMatrixModel model);

    MutableProperty<ColorTheme> getColorTheme();

    MutableProperty<Boolean> getShowTiming();

    MutableProperty<Boolean> getAntialiasing();

    void setLicenseModel(LicenseModel licenseModel);

    /**
     * The band being dragged over the matrix.
     */
    RubberBandModel getRubberBand();

    /**
     * The unfiltered row drawn nearest to the point in its cell, if near enough; else null.
     */
    Object getClosestRow(int x, int y);

    /**
     * The unfiltered rows drawn inside the rectangle in any cell; null when it starts off the plot.
     */
    List<Row> getRows(Rectangle2D rectangle);

    void addMouseListener(CPCanvas.MouseListener mouseListener);

    void removeMouseListener(CPCanvas.MouseListener mouseListener);

    void addMouseMotionListener(CPCanvas.MouseMotionListener mouseMotionListener);

    void removeMouseMotionListener(CPCanvas.MouseMotionListener mouseMotionListener);
}
