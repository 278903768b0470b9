// Small replacement of the com.daltevex.molap.subset support library, written from its callers.

package com.daltevex.molap.subset;

/**
 * A dimension over a numeric column, binned into equal intervals, that can also filter a range.
 */
public interface OrdinalDimension<R, C, V, B> extends BinningDimension<R, C, V, B> {

    /**
     * Keeps only the rows whose value lies between the bounds (included, in either order).
     */
    void filterRange(double from, double to);
}
