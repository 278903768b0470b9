// Small replacement of the com.daltevex.molap.subset support library, written from its callers.

package com.daltevex.molap.subset;

import com.daltevex.selection.MutableSelection;

import java.util.Collection;
import java.util.List;

/**
 * The rows of a subset frame spread over bins by one column. Its own filter (exact bins, or a
 * range for an ordinal dimension) takes rows out of the subset; its counts take in the rows that
 * pass the filters of the other dimensions of the frame, as in a crossfilter.
 *
 * @param <R> row key, <V> value and <B> bin type
 */
public interface DistributionDimension<R, V, B> {

    String getName();

    /**
     * The bin of a row of the frame, null when it has none (no value).
     */
    B getBin(R row);

    /**
     * Every bin, in order.
     */
    List<B> getBins();

    /**
     * The bins that hold rows passing the filters of the other dimensions.
     */
    List<B> getActiveBins();

    /**
     * The rows of the bin that pass the filters of the other dimensions, and, when inSubset, the
     * filter of this one too (so that they are in the subset).
     */
    List<R> getRows(B bin, boolean inSubset);

    /**
     * Those rows reduced to a bar value by the reducer; a null reducer counts them.
     */
    double getValue(B bin, Reducer<R, ?> reducer, boolean inSubset);

    /**
     * Keeps only the rows of these bins (all rows again when empty).
     */
    void filterExact(Collection<? extends B> bins);

    /**
     * Clears the filter of this dimension.
     */
    void filterAll();

    /**
     * The bins of the exact filter; changing it filters.
     */
    MutableSelection<B> getFilterExact();

    /**
     * Adds a weakly held listener, told whenever a filter of the frame changes.
     */
    void addWeakDimensionListener(DimensionListener listener);
}
