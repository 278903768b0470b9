package com.daltevex.high_d.scatterplotmatrix;

/**
 * A scatter-plot matrix: its model, its view, and the native component that shows it.
 */
public interface ScatterPlotMatrix<N, Color, R, C> {
    ScatterPlotMatrixModel getModel();

    ScatterPlotMatrixView getView();

    N getNativeComponent();
}
