package com.daltevex.high_d.tablelens;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.igraphics.Rectangle2D;

import java.util.List;

/**
 * Draws the rows of a TableLens as bars, and finds the rows at a point or in an area.
 */
public interface TableLensComponent<N, Row, C> {
    N getNativeComponent();

    void setModel(TableLensModel model);

    Row getClosestRow(int x, int y);

    List<Row> getRows(Rectangle2D clip);

    void addMouseListener(CPCanvas.MouseListener mouseListener);

    void removeMouseListener(CPCanvas.MouseListener mouseListener);

    void addMouseMotionListener(CPCanvas.MouseMotionListener mouseMotionListener);

    void removeMouseMotionListener(CPCanvas.MouseMotionListener mouseMotionListener);

    /**
     * Drops the drawn rows, so that they are drawn again.
     */
    void createOverplots();

    /**
     * Asks for the canvas to be refreshed shortly.
     */
    void scheduleUpdate();
}
