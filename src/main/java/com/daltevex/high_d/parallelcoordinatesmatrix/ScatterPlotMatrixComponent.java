package com.daltevex.high_d.parallelcoordinatesmatrix;

import com.daltevex.high_d.scatterplotmatrix.ScatterPlotMatrixModel;

/**
 * The drawing of a scatter-plot matrix, as its view holds it: the view hands it the model to draw.
 */
public interface ScatterPlotMatrixComponent {
    void setModel(ScatterPlotMatrixModel model);
}
