// Small replacement of the com.daltevex.igraphics.colortheme support library, written from its callers.

package com.daltevex.igraphics.colortheme;

import com.daltevex.igraphics.CPColor;

/**
 * The colours a view is painted with.
 *
 * @param <C> native colour type
 */
public interface ColorTheme<C> {

    CPColor<C> getBackground();

    void setBackground(CPColor<C> background);

    /**
     * Colour of text, axes and frames.
     */
    CPColor<C> getForeground();

    void setForeground(CPColor<C> foreground);

    /**
     * Colour of the probed (hovered) rows.
     */
    CPColor<C> getProbing();

    /**
     * Colour of the selected rows.
     */
    CPColor<C> getSelection();

    /**
     * Colour of the rows that a filter removes, when they are shown.
     */
    CPColor<C> getFiltered();
}
