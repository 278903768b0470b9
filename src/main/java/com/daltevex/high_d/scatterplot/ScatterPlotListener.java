package com.daltevex.high_d.scatterplot;

/**
 * Told when the rows or values of a scatter-plot model change.
 */
public interface ScatterPlotListener {
    void scatterPlotChanged();
}
