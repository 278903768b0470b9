// Small replacement of the com.daltevex.selection support library, written from its callers.

package com.daltevex.selection;

import java.util.Collection;
import java.util.Collections;
import java.util.EventObject;

/**
 * Tells which objects changed their selected state in a selection.
 */
public class SelectionEvent<T> extends EventObject {

    private final Collection<T> affected;

    public SelectionEvent(Selection<T> model, Collection<T> affected) {
        super(model);
        this.affected = Collections.unmodifiableCollection(affected);
    }

    /**
     * The selection that changed.
     */
    public Selection<T> getModel() {
        return (Selection<T>) getSource();
    }

    /**
     * The objects that were selected or deselected by the change.
     */
    public Collection<T> getAffected() {
        return affected;
    }
}
