// Small replacement of the com.daltevex.crossplatform.swing support library, written from its callers.

package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.Overplot;
import com.daltevex.igraphics.swing.SwingOverplot;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;

import javax.swing.JComponent;

/**
 * Creates the Swing versions of the cross-platform objects.
 */
public class SwingFactory implements CPFactory<JComponent, Font, Image, Color> {

    private static final SwingFactory INSTANCE = new SwingFactory();

    private SwingFactory() {
    }

    public static SwingFactory getInstance() {
        return INSTANCE;
    }

    public CPColor<Color> createColor(int red, int green, int blue, int alpha) {
        return new SwingColor(new Color(clamp(red), clamp(green), clamp(blue), clamp(alpha)));
    }

    public CPColor<Color> createColor(Color nativeColor) {
        if (nativeColor == null) {
            throw new IllegalArgumentException("colour is null");
        }
        return new SwingColor(nativeColor);
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }

    public Overplot createOverplot(int width, int height, CPCanvas.Rendering rendering) {
        return new SwingOverplot(width, height, rendering);
    }

    public SwingCanvas createCanvas() {
        return new SwingCanvas();
    }

    /**
     * A cross-platform colour over an AWT colour.
     */
    private static final class SwingColor implements CPColor<Color> {
        private final Color color;

        SwingColor(Color color) {
            this.color = color;
        }

        public <T> T getNativeColor() {
            // Unchecked: the caller names T, which must be java.awt.Color or a supertype of it.
            return (T) color;
        }

        public int getRed() {
            return color.getRed();
        }

        public int getGreen() {
            return color.getGreen();
        }

        public int getBlue() {
            return color.getBlue();
        }

        public int getAlpha() {
            return color.getAlpha();
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof SwingColor && ((SwingColor) o).color.equals(color);
        }

        @Override
        public int hashCode() {
            return color.hashCode();
        }

        @Override
        public String toString() {
            return "SwingColor[r=" + getRed() + ",g=" + getGreen() + ",b=" + getBlue() + ",a=" + getAlpha() + "]";
        }
    }
}
