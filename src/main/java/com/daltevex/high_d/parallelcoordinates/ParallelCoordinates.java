package com.daltevex.high_d.parallelcoordinates;

/**
 * A parallel-coordinates plot: its model, its view, and the native component that shows it.
 */
public interface ParallelCoordinates<N, Color, Row, Column> {
    ParallelCoordinatesModel<Color, Row, Column> getModel();

    ParallelCoordinatesView<N, Color, Row, Column> getView();

    N getNativeComponent();
}
