// Small replacement of the com.daltevex.igraphics support library, written from its callers.

package com.daltevex.igraphics;

/**
 * A cross-platform colour with 8-bit channels, backed by a platform colour of type C.
 */
public interface CPColor<C> extends NativeColor {

    int getRed();

    int getGreen();

    int getBlue();

    /**
     * 0 is fully transparent, 255 fully opaque.
     */
    int getAlpha();
}
