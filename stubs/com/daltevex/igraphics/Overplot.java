// Small replacement of the com.daltevex.igraphics support library, written from its callers.

package com.daltevex.igraphics;

/**
 * An offscreen plot into which many shapes are drawn once, and which is then copied onto a canvas
 * on every paint. How overlapping shapes combine depends on the rendering it was created with.
 */
public interface Overplot {

    /**
     * The graphics that draws into this plot. It stays valid until the plot is discarded.
     */
    IGraphics getGraphics();

    /**
     * Copies the plot onto the target with its top-left corner at (x, y).
     */
    void drawTo(IGraphics target, double x, double y);
}
