// Small replacement of the com.daltevex.selection support library, written from its callers.

package com.daltevex.selection;

/**
 * A multi-selection that can be changed. Listeners hear of every change, with the objects
 * whose state changed.
 */
public interface MutableSelection<T> extends Selection<T> {

    /**
     * Replaces the selection by this one object (null clears the selection).
     */
    void setSelected(T element);

    /**
     * Adds the object to the selection or removes it.
     */
    void setSelected(T element, boolean selected);

    /**
     * Adds the object to the selection or removes it.
     */
    void setSelected(boolean selected, T element);

    /**
     * Replaces the selection by these objects.
     */
    void setSelectedElements(Iterable<? extends T> elements);

    void clearSelection();
}
