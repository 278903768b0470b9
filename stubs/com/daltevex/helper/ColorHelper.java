// Small replacement of the com.daltevex.helper support library, written from its callers.

package com.daltevex.helper;

import java.awt.Color;

/**
 * Colour helpers. Alpha is kept by every method.
 */
public final class ColorHelper {

    private ColorHelper() {
    }

    /**
     * The luma of a colour, from 0 (black) to 1 (white), with the Rec. 601 weights.
     */
    public static double lum(Color color) {
        return (0.299 * color.getRed() + 0.587 * color.getGreen() + 0.114 * color.getBlue()) / 255d;
    }

    /**
     * Moves a colour towards black: each channel is multiplied by the factor (0 to 1).
     */
    public static Color darker(Color color, double factor) {
        return new Color(clamp(color.getRed() * factor),
                clamp(color.getGreen() * factor),
                clamp(color.getBlue() * factor),
                color.getAlpha());
    }

    /**
     * Moves a colour towards white: each channel's distance to white is multiplied by the
     * factor (0 to 1).
     */
    public static Color brighter(Color color, double factor) {
        return new Color(clamp(255 - (255 - color.getRed()) * factor),
                clamp(255 - (255 - color.getGreen()) * factor),
                clamp(255 - (255 - color.getBlue()) * factor),
                color.getAlpha());
    }

    private static int clamp(double value) {
        return (int) Math.max(0, Math.min(255, Math.round(value)));
    }
}
