// Small replacement of the com.daltevex.selection support library, written from its callers.

package com.daltevex.selection;

import java.util.EventListener;

/**
 * Notified when a selection changes.
 */
public interface SelectionListener<T> extends EventListener {

    void selectionChanged(SelectionEvent<T> event);
}
