// Small replacement of the com.daltevex.colormap.swing support library, written from its callers.

package com.daltevex.colormap.swing;

import com.daltevex.colormap.AbstractColorMapFactory;

import java.awt.Color;

/**
 * The colour map factory of the Swing views: its maps give {@link java.awt.Color}s.
 */
public class SwingColorMapFactory extends AbstractColorMapFactory<Color> {

    private static final SwingColorMapFactory INSTANCE = new SwingColorMapFactory();

    protected SwingColorMapFactory() {
    }

    public static SwingColorMapFactory getInstance() {
        return INSTANCE;
    }

    @Override
    protected Color createColor(int red, int green, int blue) {
        return new Color(red, green, blue);
    }
}
