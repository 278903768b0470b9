// Small replacement of the com.daltevex.selection support library, written from its callers.

package com.daltevex.selection;

/**
 * A read-only selection of at most one object. As a {@link Selection} it holds zero or one
 * element, so multi-selection listeners can follow it too.
 */
public interface SingleSelection<T> extends Selection<T> {

    /**
     * The selected object, or null.
     */
    T getSelected();

    boolean isEnabled();

    void addSingleSelectionListener(SingleSelectionListener<T> listener);

    void removeSingleSelectionListener(SingleSelectionListener<T> listener);
}
