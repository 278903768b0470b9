// Small replacement of the com.daltevex.molap.series support library, written from its callers.

package com.daltevex.molap.series;

/**
 * One named column of values, looked up by row key.
 *
 * @param <R> the row key type
 * @param <V> the value type
 */
public interface Series<R, V> {

    /**
     * The name of the series: the key of the column it comes from.
     */
    Object getName();

    /**
     * The class of the values.
     */
    Class getType();

    /**
     * The value of the given row, null when the row has no value or is unknown.
     */
    V get(R row);
}
