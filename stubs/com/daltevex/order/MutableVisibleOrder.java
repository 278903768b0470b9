// Small replacement of the com.daltevex.order support library, written from its callers.

package com.daltevex.order;

/**
 * A visible order that can be changed. Each change fires the matching {@link OrderListener}
 * method; a call that changes nothing fires nothing.
 */
public interface MutableVisibleOrder<T> extends VisibleOrder<T> {

    /**
     * Shows or hides the item (orderVisibility).
     */
    void setVisible(T item, boolean visible);

    /**
     * Moves the item so that it comes at this index among the visible items (orderChanged).
     */
    void move(T item, int visibleIndex);
}
