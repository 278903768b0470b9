// Small replacement of the com.daltevex.filter support library, written from its callers.

package com.daltevex.filter;

/**
 * A read-only filter: tells which objects (rows) are filtered out.
 */
public interface Filter<T> {

    boolean isFiltered(Object element);

    void addFilterListener(FilterListener<T> listener);

    /**
     * Adds a listener that is only weakly held: it goes away once nothing else refers to it.
     */
    void addWeakFilterListener(FilterListener<T> listener);

    /**
     * Removes a listener added with either add method.
     */
    void removeFilterListener(FilterListener<T> listener);
}
