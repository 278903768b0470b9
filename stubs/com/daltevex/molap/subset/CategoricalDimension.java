// Small replacement of the com.daltevex.molap.subset support library, written from its callers.

package com.daltevex.molap.subset;

/**
 * A dimension whose bins are the distinct values of its column.
 */
public interface CategoricalDimension<R, C, V, B> extends BinningDimension<R, C, V, B> {
}
