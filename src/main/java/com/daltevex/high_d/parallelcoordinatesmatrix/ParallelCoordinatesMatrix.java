package com.daltevex.high_d.parallelcoordinatesmatrix;

/**
 * A parallel-coordinates matrix: its model, its view, and the native component that shows it.
 */
public interface ParallelCoordinatesMatrix<N, Color, Row, Column> {
    ParallelCoordinatesMatrixModel getModel();

    void setModel(ParallelCoordinatesMatrixModel model);

    ParallelCoordinatesMatrixView getView();

    N getNativeComponent();
}
