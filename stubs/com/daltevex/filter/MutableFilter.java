// Small replacement of the com.daltevex.filter support library, written from its callers.

package com.daltevex.filter;

/**
 * A filter fed by several sources (for example one per axis). Each source keeps its own set
 * of filtered objects; an object is filtered while any source filters it.
 */
public interface MutableFilter<T> extends Filter<T> {

    /**
     * Sets whether the source filters this object.
     */
    void setFiltered(T element, boolean filtered, Object source);

    /**
     * Lets the source filter the first objects and stop filtering the second ones.
     */
    void setFiltered(Iterable<? extends T> filtered, Iterable<? extends T> unfiltered, Object source);

    /**
     * Drops everything that the source filters.
     */
    void clearFilter(Object source);

    /**
     * Drops the filtering of every source.
     */
    void clearFilter();
}
