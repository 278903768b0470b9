package com.daltevex.high_d.scatterplotmatrix;

/**
 * Handles the input on one scatter-plot matrix view at a time.
 */
public interface ScatterPlotMatrixController {
    void setView(ScatterPlotMatrixView view);
}
