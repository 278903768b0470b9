// Small replacement of the com.daltevex.selection support library, written from its callers.

package com.daltevex.selection;

/**
 * A single selection that can be changed.
 */
public interface MutableSingleSelection<T> extends SingleSelection<T> {

    /**
     * Selects this object instead of the current one; null clears the selection.
     */
    void setSelected(T element);

    void clearSelection();

    /**
     * A disabled selection is cleared and ignores new selections until enabled again.
     */
    void setEnabled(boolean enabled);
}
