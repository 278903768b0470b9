// Small replacement of the com.daltevex.selection support library, written from its callers.

package com.daltevex.selection.implementation;

import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.SelectionListener;
import com.daltevex.selection.SingleSelectionListener;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

/**
 * A selection of at most one object. A change fires one {@link SingleSelectionEvent}, to the
 * single-selection listeners and then to the selection listeners; selecting the object that
 * is already selected fires nothing.
 */
public class SimpleSingleSelection<T> implements MutableSingleSelection<T> {

    private final ListenerList<SingleSelectionListener<T>> singleListeners = new ListenerList<SingleSelectionListener<T>>();
    private final ListenerList<SelectionListener<T>> listeners = new ListenerList<SelectionListener<T>>();
    private T selected;
    private boolean enabled = true;

    public SimpleSingleSelection() {
        this(null);
    }

    public SimpleSingleSelection(T selected) {
        this.selected = selected;
    }

    public T getSelected() {
        return selected;
    }

    public void setSelected(T element) {
        // A disabled selection refuses objects but can still be cleared.
        if (element != null && !enabled) {
            return;
        }
        if (element == null ? selected == null : element.equals(selected)) {
            return;
        }
        final T previous = selected;
        selected = element;
        fire(previous, element);
    }

    public void clearSelection() {
        setSelected(null);
    }

    public boolean isSelected(Object element) {
        return element != null && element.equals(selected);
    }

    public int getSelectedCount() {
        return selected == null ? 0 : 1;
    }

    public Set<T> getSelectedSet() {
        return selected == null ? Collections.<T>emptySet() : Collections.singleton(selected);
    }

    public Iterator<T> iterator() {
        return getSelectedSet().iterator();
    }

    public boolean isActive() {
        return selected != null;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        // Disabling clears the selection first (listeners hear of it); then only null is taken.
        if (!enabled) {
            clearSelection();
        }
        this.enabled = enabled;
    }

    public void addSingleSelectionListener(SingleSelectionListener<T> listener) {
        singleListeners.add(listener);
    }

    public void removeSingleSelectionListener(SingleSelectionListener<T> listener) {
        singleListeners.remove(listener);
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
        return "SimpleSingleSelection[" + selected + "]";
    }

    private void fire(T previous, T current) {
        final SingleSelectionEvent<T> event = new SingleSelectionEvent<T>(this, previous, current);
        // One event, to the single-selection listeners first and then to the selection listeners.
        for (SingleSelectionListener<T> listener : singleListeners.get()) {
            listener.selectionChanged(event);
        }
        for (SelectionListener<T> listener : listeners.get()) {
            listener.selectionChanged(event);
        }
    }
}
