// Small replacement of the com.daltevex.igraphics.swing support library, written from its callers.

package com.daltevex.igraphics.swing;

import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.PathIterator;
import com.daltevex.igraphics.Shape;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

/**
 * {@link IGraphics} drawing onto a Swing {@link Graphics2D}.
 */
public class SwingIGraphics implements IGraphics {

    private final Graphics2D graphics;
    private final Line2D.Double line = new Line2D.Double();
    private final Rectangle2D.Double rectangle = new Rectangle2D.Double();
    private float lineWidth = 1f;

    public SwingIGraphics(Graphics2D graphics) {
        if (graphics == null) {
            throw new IllegalArgumentException("graphics is null");
        }
        this.graphics = graphics;
        graphics.setStroke(new BasicStroke(lineWidth));
    }

    /**
     * The Graphics2D drawn onto (used by overplots to copy their image).
     */
    Graphics2D getNativeGraphics() {
        return graphics;
    }

    /**
     * The AWT colour of a cross-platform colour: its native colour when that is an AWT colour,
     * else one built from its channels.
     */
    static Color toAwtColor(CPColor<?> color) {
        Object nativeColor = color.getNativeColor();
        if (nativeColor instanceof Color) {
            return (Color) nativeColor;
        }
        return new Color(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
    }

    /**
     * A null colour leaves the current colour unchanged.
     */
    public void setColor(CPColor<?> color) {
        if (color != null) {
            graphics.setColor(toAwtColor(color));
        }
    }

    public void setLineWidth(float width) {
        if (width != lineWidth) {
            lineWidth = width;
            graphics.setStroke(new BasicStroke(width));
        }
    }

    public void drawLine(double x1, double y1, double x2, double y2) {
        line.setLine(x1, y1, x2, y2);
        graphics.draw(line);
    }

    public void draw(Shape shape) {
        Path2D.Float path = new Path2D.Float();
        float[] coords = new float[6];
        boolean started = false;
        for (PathIterator iterator = shape.getPathIterator(); !iterator.isDone(); iterator.next()) {
            int type = iterator.currentSegment(coords);
            // Path2D needs a move-to first, so a path starting with a line-to starts at that point.
            if (type == PathIterator.SEG_MOVETO || !started) {
                path.moveTo(coords[0], coords[1]);
                started = true;
            } else {
                path.lineTo(coords[0], coords[1]);
            }
        }
        if (started) {
            graphics.draw(path);
        }
    }

    public void fillRect(double x, double y, double width, double height) {
        rectangle.setRect(x, y, width, height);
        graphics.fill(rectangle);
    }

    public void drawRect(double x, double y, double width, double height) {
        rectangle.setRect(x, y, width, height);
        graphics.draw(rectangle);
    }

    public void drawString(String text, double x, double y) {
        if (text != null) {
            graphics.drawString(text, (float) x, (float) y);
        }
    }

    public void setAntialiasing(boolean antialiasing) {
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                antialiasing ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                antialiasing ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }
}
