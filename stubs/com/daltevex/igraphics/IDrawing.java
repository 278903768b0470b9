// Small replacement of the com.daltevex.igraphics support library, written from its callers.

package com.daltevex.igraphics;

/**
 * A layer of a canvas. The canvas calls it on every paint, from the bottom layer up.
 */
public interface IDrawing {

    /**
     * Draws this layer onto a canvas of the given size.
     */
    void draw(IGraphics g, double width, double height);
}
