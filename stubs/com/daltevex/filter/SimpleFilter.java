// Small replacement of the com.daltevex.filter support library, written from its callers.

package com.daltevex.filter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A {@link MutableFilter} that keeps, per source, the set of objects it filters, and per
 * object how many sources filter it. A change fires one {@link FilterEvent} with the objects
 * whose filtered state changed; a call that changes no object's state fires nothing.
 */
public class SimpleFilter<T> implements MutableFilter<T> {

    private final Map<Object, Set<T>> bySource = new HashMap<Object, Set<T>>();
    private final Map<T, Integer> counts = new HashMap<T, Integer>();
    /**
     * Listeners, each either the listener itself or a WeakReference to it.
     */
    private final List<Object> listeners = new CopyOnWriteArrayList<Object>();

    public SimpleFilter() {
    }

    public boolean isFiltered(Object element) {
        return counts.containsKey(element);
    }

    public void setFiltered(T element, boolean filtered, Object source) {
        final Changes changes = new Changes();
        if (filtered) {
            add(element, source, changes);
        } else {
            remove(element, source, changes);
        }
        fire(changes);
    }

    public void setFiltered(Iterable<? extends T> filtered, Iterable<? extends T> unfiltered, Object source) {
        final Changes changes = new Changes();
        // Removals go first, so an object in both lists ends up filtered by this source, and one
        // that is unfiltered and filtered again in this call is reported in neither list.
        if (unfiltered != null) {
            for (T element : unfiltered) {
                remove(element, source, changes);
            }
        }
        if (filtered != null) {
            for (T element : filtered) {
                add(element, source, changes);
            }
        }
        fire(changes);
    }

    public void clearFilter(Object source) {
        final Set<T> set = bySource.get(source);
        if (set == null) {
            return;
        }
        final Changes changes = new Changes();
        // A copy is walked, as remove() takes elements out of the source's set and drops the set
        // once it is empty.
        for (T element : new ArrayList<T>(set)) {
            remove(element, source, changes);
        }
        fire(changes);
    }

    public void clearFilter() {
        final Changes changes = new Changes();
        changes.unfiltered.addAll(counts.keySet());
        counts.clear();
        bySource.clear();
        fire(changes);
    }

    public void addFilterListener(FilterListener<T> listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void addWeakFilterListener(FilterListener<T> listener) {
        if (listener != null) {
            listeners.add(new WeakReference<FilterListener<T>>(listener));
        }
    }

    public void removeFilterListener(FilterListener<T> listener) {
        for (Object entry : listeners) {
            // A weakly added listener is matched through its reference; only the first match goes.
            if (entry == listener || (entry instanceof WeakReference && ((WeakReference<?>) entry).get() == listener)) {
                listeners.remove(entry);
                return;
            }
        }
    }

    @Override
    public String toString() {
        return "SimpleFilter[" + counts.size() + " filtered by " + bySource.keySet() + "]";
    }

    private void add(T element, Object source, Changes changes) {
        if (element == null) {
            return;
        }
        Set<T> set = bySource.get(source);
        if (set == null) {
            set = new HashSet<T>();
            bySource.put(source, set);
        }
        // A source that already filters the object changes nothing. Otherwise the object's count of
        // sources rises, and only the first source makes it filtered.
        if (set.add(element)) {
            final Integer count = counts.get(element);
            if (count == null) {
                counts.put(element, 1);
                // Unfiltered earlier in the same call: the two changes cancel out and neither is
                // reported.
                if (!changes.unfiltered.remove(element)) {
                    changes.filtered.add(element);
                }
            } else {
                counts.put(element, count + 1);
            }
        }
    }

    private void remove(T element, Object source, Changes changes) {
        final Set<T> set = bySource.get(source);
        if (set == null || element == null || !set.remove(element)) {
            return;
        }
        if (set.isEmpty()) {
            bySource.remove(source);
        }
        final int count = counts.get(element);
        // Only the last source to let go makes the object unfiltered, unless it was filtered
        // earlier in the same call, in which case the two changes cancel out.
        if (count == 1) {
            counts.remove(element);
            if (!changes.filtered.remove(element)) {
                changes.unfiltered.add(element);
            }
        } else {
            counts.put(element, count - 1);
        }
    }

    private void fire(Changes changes) {
        // A call whose changes all cancelled out, or that changed nothing, fires no event.
        if (changes.filtered.isEmpty() && changes.unfiltered.isEmpty()) {
            return;
        }
        final FilterEvent<T> event = new FilterEvent<T>(this, changes.filtered, changes.unfiltered);
        for (Object entry : listeners) {
            Object listener = entry;
            // A weak entry whose listener was collected is dropped as it is met; the copy-on-write
            // list allows that while it is iterated.
            if (entry instanceof WeakReference) {
                listener = ((WeakReference<?>) entry).get();
                if (listener == null) {
                    listeners.remove(entry);
                    continue;
                }
            }
            ((FilterListener<T>) listener).filterChanged(event);
        }
    }

    /**
     * The objects whose filtered state one call changed.
     */
    private final class Changes {
        final Collection<T> filtered = new LinkedHashSet<T>();
        final Collection<T> unfiltered = new LinkedHashSet<T>();
    }
}
