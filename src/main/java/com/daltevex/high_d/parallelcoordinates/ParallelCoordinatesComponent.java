package com.daltevex.high_d.parallelcoordinates;

import com.daltevex.igraphics.Rectangle2D;

import java.util.List;

/**
 * Draws the rows across the axes of one level of the view, and finds the rows under a point or an
 * area, in its own coordinates.
 */
public interface ParallelCoordinatesComponent<N, Color, Row, Column> {
    N getNativeComponent();

    void setModel(ParallelCoordinatesModel model);

    void clearCache();

    void createOverplots();

    void scheduleUpdate();

    void reset();

    void waitUntilReady();

    Row getClosestRow(int x, int y);

    List<Row> getRows(Rectangle2D area);
}
