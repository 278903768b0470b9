// Small replacement of the com.daltevex.igraphics support library, written from its callers.

package com.daltevex.igraphics;

/**
 * A cross-platform drawing surface. Coordinates are in pixels, with the origin at the top left.
 */
public interface IGraphics {

    void setColor(CPColor<?> color);

    void setLineWidth(float width);

    void drawLine(double x1, double y1, double x2, double y2);

    /**
     * Strokes the outline of the shape with the current colour and line width.
     */
    void draw(Shape shape);

    void fillRect(double x, double y, double width, double height);

    void drawRect(double x, double y, double width, double height);

    /**
     * Draws the text with its baseline starting at (x, y).
     */
    void drawString(String text, double x, double y);

    void setAntialiasing(boolean antialiasing);
}
