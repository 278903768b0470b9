package com.daltevex.high_d.scatterplotmatrix;

import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.visual.Visual;

/**
 * The rows and visual of a scatter-plot matrix, and the axes whose visible order gives its rows
 * and columns of cells.
 */
public interface ScatterPlotMatrixModel<Color, Row, Column> {
    AxisGroupModel<Row, Column> getAxisGroupModel();

    /**
     * The number of cells along each side: the visible axes.
     */
    int getAxisCount();

    /**
     * Where the cells of a visible axis start, as a fraction of the matrix's width (and height);
     * null for a hidden axis.
     */
    Double getLocation(AxisModel axisModel);

    Visual<Color, Row, Column> getVisual();
}
