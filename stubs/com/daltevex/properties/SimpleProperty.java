// Small replacement of the com.daltevex.properties support library, written from its callers.

package com.daltevex.properties;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A plain {@link MutableProperty} holding one value.
 */
public class SimpleProperty<T> implements MutableProperty<T> {

    private final List<PropertyListener<T>> listeners = new CopyOnWriteArrayList<PropertyListener<T>>();
    private T value;

    public SimpleProperty(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        final T oldValue = this.value;
        if (oldValue == null ? value == null : oldValue.equals(value)) {
            return;
        }
        this.value = value;
        final PropertyEvent<T> event = new PropertyEvent<T>(this, value);
        for (PropertyListener<T> listener : listeners) {
            listener.propertyChanged(event);
        }
    }

    public void addPropertyListener(PropertyListener<T> listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removePropertyListener(PropertyListener<T> listener) {
        listeners.remove(listener);
    }

    @Override
    public String toString() {
        return "SimpleProperty[" + value + "]";
    }
}
