// Small replacement of the com.daltevex.order support library, written from its callers.

package com.daltevex.order;

/**
 * An ordered list of items, each visible or hidden. Iterating, {@link #size()},
 * {@link #get(int)} and {@link #indexOf(Object)} cover the visible items in order;
 * {@link #iterableAll()} gives every item, hidden ones included.
 */
public interface VisibleOrder<T> extends Iterable<T> {

    /**
     * The number of visible items.
     */
    int size();

    /**
     * The visible item at this index.
     */
    T get(int index);

    /**
     * The index of the item among the visible items, or -1 when it is hidden or absent.
     */
    int indexOf(Object item);

    boolean isVisible(T item);

    /**
     * Every item in order, hidden ones included.
     */
    Iterable<T> iterableAll();

    void addOrderListener(OrderListener<T> listener);

    void removeOrderListener(OrderListener<T> listener);
}
