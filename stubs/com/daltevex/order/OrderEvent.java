// Small replacement of the com.daltevex.order support library, written from its callers.

package com.daltevex.order;

import java.util.Collection;
import java.util.Collections;
import java.util.EventObject;

/**
 * Tells which items of a visible order were moved, shown or hidden, added or removed.
 */
public class OrderEvent<T> extends EventObject {

    private final Collection<T> affected;

    public OrderEvent(VisibleOrder<T> model, Collection<T> affected) {
        super(model);
        this.affected = Collections.unmodifiableCollection(affected);
    }

    /**
     * The order that changed.
     */
    public VisibleOrder<T> getModel() {
        return (VisibleOrder<T>) getSource();
    }

    /**
     * The items concerned by the change.
     */
    public Collection<T> getAffected() {
        return affected;
    }
}
