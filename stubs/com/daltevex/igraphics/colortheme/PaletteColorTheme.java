// Small replacement of the com.daltevex.igraphics.colortheme support library, written from its callers.

package com.daltevex.igraphics.colortheme;

import com.daltevex.crossplatform.CPFactory;
import com.daltevex.igraphics.CPColor;

/**
 * A theme holding five colours made by a factory; background and foreground can be changed.
 */
abstract class PaletteColorTheme<C> implements ColorTheme<C> {

    private volatile CPColor<C> background;
    private volatile CPColor<C> foreground;
    private final CPColor<C> probing;
    private final CPColor<C> selection;
    private final CPColor<C> filtered;

    /**
     * Each colour is {r, g, b, a}.
     */
    PaletteColorTheme(CPFactory<?, ?, ?, C> factory, int[] background, int[] foreground, int[] probing,
                      int[] selection, int[] filtered) {
        if (factory == null) {
            throw new IllegalArgumentException("factory is null");
        }
        this.background = color(factory, background);
        this.foreground = color(factory, foreground);
        this.probing = color(factory, probing);
        this.selection = color(factory, selection);
        this.filtered = color(factory, filtered);
    }

    private static <C> CPColor<C> color(CPFactory<?, ?, ?, C> factory, int[] rgba) {
        return factory.createColor(rgba[0], rgba[1], rgba[2], rgba[3]);
    }

    public CPColor<C> getBackground() {
        return background;
    }

    public void setBackground(CPColor<C> background) {
        if (background == null) {
            throw new IllegalArgumentException("background is null");
        }
        this.background = background;
    }

    public CPColor<C> getForeground() {
        return foreground;
    }

    public void setForeground(CPColor<C> foreground) {
        if (foreground == null) {
            throw new IllegalArgumentException("foreground is null");
        }
        this.foreground = foreground;
    }

    public CPColor<C> getProbing() {
        return probing;
    }

    public CPColor<C> getSelection() {
        return selection;
    }

    public CPColor<C> getFiltered() {
        return filtered;
    }
}
