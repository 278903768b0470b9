// Small replacement of the com.daltevex.crossplatform support library, written from its callers.

package com.daltevex.crossplatform;

import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.Overplot;

/**
 * Creates the platform objects of one UI toolkit.
 *
 * @param <N> native component type
 * @param <F> native font type
 * @param <I> native image type
 * @param <C> native colour type
 */
public interface CPFactory<N, F, I, C> {

    /**
     * A colour from 0..255 channels; values outside are clamped.
     */
    CPColor<C> createColor(int red, int green, int blue, int alpha);

    /**
     * The cross-platform colour of a native colour (for example one from a colour mapping).
     */
    CPColor<C> createColor(C nativeColor);

    /**
     * An empty offscreen plot of the given size in pixels (at least 1x1).
     */
    Overplot createOverplot(int width, int height, CPCanvas.Rendering rendering);

    /**
     * A new empty canvas.
     */
    CPCanvas<N> createCanvas();
}
