// Small replacement of the com.daltevex.colormap support library, written from its callers.

package com.daltevex.colormap;

/**
 * Maps the values of one column to colours.
 *
 * @param <Col> the native colour type
 */
public interface MutableColorMap<Col> {

    /**
     * The colour of a value, null when the map has no colour for it (for example null).
     */
    Col getColor(Object value);
}
