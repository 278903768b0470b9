// Small replacement of the com.daltevex.selection support library, written from its callers.

package com.daltevex.selection;

import java.util.Set;

/**
 * A read-only selection of objects. Iterating gives the selected objects.
 */
public interface Selection<T> extends Iterable<T> {

    boolean isSelected(Object element);

    int getSelectedCount();

    /**
     * The selected objects (a read-only view).
     */
    Set<T> getSelectedSet();

    /**
     * True when something is selected.
     */
    boolean isActive();

    void addSelectionListener(SelectionListener<T> listener);

    /**
     * Adds a listener that is only weakly held: it goes away once nothing else refers to it.
     */
    void addWeakSelectionListener(SelectionListener<T> listener);

    /**
     * Removes a listener added with either add method.
     */
    void removeSelectionListener(SelectionListener<T> listener);
}
