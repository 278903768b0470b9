// Small replacement of the com.daltevex.coloring support library, written from its callers.

package com.daltevex.coloring;

/**
 * Listens to the changes of a coloring.
 */
public interface ColoringListener<Col, R> {

    void coloringChanged(ColoringEvent<Col, R> event);
}
