// Small replacement of the com.daltevex.coloring support library, written from its callers.

package com.daltevex.coloring;

/**
 * Explicit colours given to single rows (for example by a user who paints a group of rows). A
 * row without an explicit colour has none here.
 *
 * @param <Col> the native colour type
 * @param <R>   the row key type
 */
public interface MutableColoring<Col, R> {

    /**
     * The explicit colour of a row, null when it has none.
     */
    Col getColor(R row);

    /**
     * Gives a row an explicit colour; null removes it.
     */
    void setColor(R row, Col color);
}
