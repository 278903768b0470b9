// Small replacement of the com.daltevex.selection support library, written from its callers.

package com.daltevex.selection.implementation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners held strongly or weakly. Weakly held ones drop out once collected.
 */
final class ListenerList<L> {

    private final List<Object> entries = new CopyOnWriteArrayList<Object>();

    void add(L listener) {
        if (listener != null) {
            entries.add(listener);
        }
    }

    void addWeak(L listener) {
        if (listener != null) {
            entries.add(new WeakReference<L>(listener));
        }
    }

    void remove(L listener) {
        // Matches a strong entry by identity or a weak one by referent; only the first match goes.
        for (Object entry : entries) {
            if (entry == listener || (entry instanceof WeakReference && ((WeakReference<?>) entry).get() == listener)) {
                entries.remove(entry);
                return;
            }
        }
    }

    /**
     * The live listeners, in the order they were added.
     */
    List<L> get() {
        final List<L> result = new ArrayList<L>(entries.size());
        for (Object entry : entries) {
            if (entry instanceof WeakReference) {
                final Object listener = ((WeakReference<?>) entry).get();
                // Dropped once collected; the copy-on-write list allows removing while iterating.
                if (listener == null) {
                    entries.remove(entry);
                } else {
                    result.add((L) listener);
                }
            } else {
                result.add((L) entry);
            }
        }
        return result;
    }
}
