package com.daltevex.high_d.scatterplot;

/**
 * A scatter plot: its model, the view that draws it, and the native component that shows it.
 */
public interface ScatterPlot<N, Color, Row, Column> {
    ScatterPlotModel<Color, Row, Column> getModel();

    void setModel(ScatterPlotModel<Color, Row, Column> model);

    ScatterPlotView<N, Color, Row, Column> getView();

    N getNativeComponent();
}
