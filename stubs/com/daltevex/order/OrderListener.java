// Small replacement of the com.daltevex.order support library, written from its callers.

package com.daltevex.order;

import java.util.EventListener;

/**
 * Notified of the changes of a visible order.
 */
public interface OrderListener<T> extends EventListener {

    /**
     * Items moved.
     */
    void orderChanged(OrderEvent<T> event);

    /**
     * Items were shown or hidden.
     */
    void orderVisibility(OrderEvent<T> event);

    void orderAdded(OrderEvent<T> event);

    void orderRemoved(OrderEvent<T> event);
}
