// Small replacement of the com.daltevex.molap.subset support library, written from its callers.

package com.daltevex.molap.subset;

/**
 * A dimension of a subset frame over one column, each row in the bin its binning gives.
 *
 * @param <R> row key, <C> column key, <V> value and <B> bin type
 */
public interface BinningDimension<R, C, V, B> extends DistributionDimension<R, V, B> {

    /**
     * Maps a row to its bin.
     */
    interface BinningStrategy<R, B> {
        B getBin(R row);
    }
}
