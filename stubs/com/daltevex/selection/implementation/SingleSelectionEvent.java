// Small replacement of the com.daltevex.selection support library, written from its callers.

package com.daltevex.selection.implementation;

import com.daltevex.selection.SelectionEvent;
import com.daltevex.selection.SingleSelection;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells that a single selection moved from one object to another (either may be null).
 * Its affected objects are the previous and the current selection.
 */
public class SingleSelectionEvent<T> extends SelectionEvent<T> {

    private final T previousSelection;
    private final T currentSelection;

    public SingleSelectionEvent(SingleSelection<T> model, T previousSelection, T currentSelection) {
        super(model, affected(previousSelection, currentSelection));
        this.previousSelection = previousSelection;
        this.currentSelection = currentSelection;
    }

    @Override
    public SingleSelection<T> getModel() {
        return (SingleSelection<T>) super.getModel();
    }

    /**
     * The object selected now, or null.
     */
    public T getCurrentSelection() {
        return currentSelection;
    }

    /**
     * The object selected before the change, or null.
     */
    public T getPreviousSelection() {
        return previousSelection;
    }

    private static <T> List<T> affected(T previous, T current) {
        // No selection (null) is never named; an object both previous and current is named once.
        final List<T> list = new ArrayList<T>(2);
        if (previous != null) {
            list.add(previous);
        }
        if (current != null && !current.equals(previous)) {
            list.add(current);
        }
        return list;
    }
}
