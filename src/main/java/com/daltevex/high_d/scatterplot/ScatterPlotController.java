package com.daltevex.high_d.scatterplot;

/**
 * Turns the input on a scatter-plot view into probing, selection, zooming and panning.
 */
public interface ScatterPlotController<N, Row, Column> {
    void setView(ScatterPlotView<N, ?, Row, Column> view);
}
