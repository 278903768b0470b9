// Small replacement of the com.daltevex.selection support library, written from its callers.

package com.daltevex.selection;

import com.daltevex.selection.implementation.SingleSelectionEvent;

import java.util.EventListener;

/**
 * Notified when a single selection changes.
 */
public interface SingleSelectionListener<T> extends EventListener {

    void selectionChanged(SingleSelectionEvent<T> event);
}
