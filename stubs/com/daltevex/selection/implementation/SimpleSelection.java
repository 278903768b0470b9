// Small replacement of the com.daltevex.selection support library, written from its callers.

package com.daltevex.selection.implementation;

import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.SelectionEvent;
import com.daltevex.selection.SelectionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A multi-selection kept in insertion order. Null is never selected. Every change fires one
 * {@link SelectionEvent} naming the objects selected or deselected by it; a call that changes
 * nothing fires nothing.
 */
public class SimpleSelection<T> implements MutableSelection<T> {

    private final Set<T> selected = new LinkedHashSet<T>();
    private final Set<T> view = Collections.unmodifiableSet(selected);
    private final ListenerList<SelectionListener<T>> listeners = new ListenerList<SelectionListener<T>>();

    public SimpleSelection() {
    }

    public boolean isSelected(Object element) {
        return element != null && selected.contains(element);
    }

    public int getSelectedCount() {
        return selected.size();
    }

    public Set<T> getSelectedSet() {
        return view;
    }

    public boolean isActive() {
        return !selected.isEmpty();
    }

    /**
     * Iterates over a copy, so the selection may change meanwhile.
     */
    public Iterator<T> iterator() {
        return Collections.unmodifiableList(new ArrayList<T>(selected)).iterator();
    }

    public void setSelected(T element) {
        final List<T> elements = new ArrayList<T>(1);
        if (element != null) {
            elements.add(element);
        }
        // Goes through setSelectedElements, so the event names both the dropped and the new object.
        setSelectedElements(elements);
    }

    public void setSelected(T element, boolean select) {
        if (element == null) {
            return;
        }
        // add and remove answer false when nothing changed, and then nothing fires.
        final boolean changed = select ? selected.add(element) : selected.remove(element);
        if (changed) {
            fire(Collections.singletonList(element));
        }
    }

    public void setSelected(boolean select, T element) {
        setSelected(element, select);
    }

    public void setSelectedElements(Iterable<? extends T> elements) {
        final Set<T> wanted = new LinkedHashSet<T>();
        if (elements != null) {
            for (T element : elements) {
                if (element != null) {
                    wanted.add(element);
                }
            }
        }
        // Affected: selected objects not wanted (deselected), then wanted ones not yet selected.
        final List<T> affected = new ArrayList<T>();
        for (T element : selected) {
            if (!wanted.contains(element)) {
                affected.add(element);
            }
        }
        for (T element : wanted) {
            if (!selected.contains(element)) {
                affected.add(element);
            }
        }
        if (!affected.isEmpty()) {
            // Rebuilding the set puts the selection in the order of the given objects.
            selected.clear();
            selected.addAll(wanted);
            fire(affected);
        }
    }

    public void clearSelection() {
        if (!selected.isEmpty()) {
            // Copied before clearing, as the event names the objects that were selected.
            final List<T> affected = new ArrayList<T>(selected);
            selected.clear();
            fire(affected);
        }
    }

    public void addSelectionListener(SelectionListener<T> listener) {
        listeners.add(listener);
    }

    public void addWeakSelectionListener(SelectionListener<T> listener) {
        listeners.addWeak(listener);
    }

    public void removeSelectionListener(SelectionListener<T> listener) {
        listeners.remove(listener);
    }

    @Override
    public String toString() {
        return "SimpleSelection" + selected;
    }

    private void fire(List<T> affected) {
        final SelectionEvent<T> event = new SelectionEvent<T>(this, affected);
        for (SelectionListener<T> listener : listeners.get()) {
            listener.selectionChanged(event);
        }
    }
}
