// Small replacement of the com.daltevex.order support library, written from its callers.

package com.daltevex.order;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A {@link MutableVisibleOrder} over a list of distinct items, all visible at first.
 * Iterators work on snapshots, so the order may change while they are in use.
 */
public class SimpleVisibleOrder<T> implements MutableVisibleOrder<T> {

    private final List<T> all = new ArrayList<T>();
    private final Set<T> hidden = new HashSet<T>();
    private List<T> visible = Collections.emptyList();
    private final List<OrderListener<T>> listeners = new CopyOnWriteArrayList<OrderListener<T>>();

    public SimpleVisibleOrder(Collection<? extends T> items) {
        for (T item : items) {
            // A repeated item is dropped; its first occurrence keeps its place.
            if (!all.contains(item)) {
                all.add(item);
            }
        }
        update();
    }

    public int size() {
        return visible.size();
    }

    public T get(int index) {
        return visible.get(index);
    }

    public int indexOf(Object item) {
        return visible.indexOf(item);
    }

    public boolean isVisible(T item) {
        return all.contains(item) && !hidden.contains(item);
    }

    public Iterator<T> iterator() {
        return visible.iterator();
    }

    public Iterable<T> iterableAll() {
        return Collections.unmodifiableList(new ArrayList<T>(all));
    }

    public void setVisible(T item, boolean show) {
        if (!all.contains(item)) {
            throw new IllegalArgumentException("not in this order: " + item);
        }
        // The set answers whether it changed, so showing a visible item or hiding a hidden one
        // fires nothing.
        final boolean changed = show ? hidden.remove(item) : hidden.add(item);
        if (changed) {
            update();
            fireVisibility(item);
        }
    }

    public void move(T item, int visibleIndex) {
        final int from = all.indexOf(item);
        if (from < 0) {
            throw new IllegalArgumentException("not in this order: " + item);
        }
        final List<T> moved = new ArrayList<T>(all);
        moved.remove(from);
        // The places of the other visible items: the item goes before the one now at
        // visibleIndex, or just after the last one when visibleIndex is past them.
        final List<Integer> visiblePlaces = new ArrayList<Integer>();
        for (int i = 0; i < moved.size(); i++) {
            if (!hidden.contains(moved.get(i))) {
                visiblePlaces.add(i);
            }
        }
        final int index = Math.max(0, visibleIndex);
        final int position;
        if (index < visiblePlaces.size()) {
            position = visiblePlaces.get(index);
        } else if (!visiblePlaces.isEmpty()) {
            position = visiblePlaces.get(visiblePlaces.size() - 1) + 1;
        } else {
            // With no other visible item, the item goes last.
            position = moved.size();
        }
        moved.add(position, item);
        // A move that leaves the order as it was fires nothing.
        if (!moved.equals(all)) {
            all.clear();
            all.addAll(moved);
            update();
            fireChanged(item);
        }
    }

    public void addOrderListener(OrderListener<T> listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeOrderListener(OrderListener<T> listener) {
        listeners.remove(listener);
    }

    @Override
    public String toString() {
        return "SimpleVisibleOrder" + visible;
    }

    /**
     * Rebuilds the list of visible items.
     */
    private void update() {
        final List<T> list = new ArrayList<T>();
        for (T item : all) {
            if (!hidden.contains(item)) {
                list.add(item);
            }
        }
        // The list is replaced, never changed, so iterators handed out earlier keep their snapshot.
        visible = Collections.unmodifiableList(list);
    }

    private void fireVisibility(T item) {
        final OrderEvent<T> event = new OrderEvent<T>(this, Collections.singletonList(item));
        for (OrderListener<T> listener : listeners) {
            listener.orderVisibility(event);
        }
    }

    private void fireChanged(T item) {
        final OrderEvent<T> event = new OrderEvent<T>(this, Collections.singletonList(item));
        for (OrderListener<T> listener : listeners) {
            listener.orderChanged(event);
        }
    }
}
