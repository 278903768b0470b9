// Small replacement of the com.daltevex.properties support library, written from its callers.

package com.daltevex.properties;

import java.util.EventObject;

/**
 * Tells that a property's value changed; the source is the property.
 */
public class PropertyEvent<T> extends EventObject {

    private final T oldValue;
    private final T newValue;

    public PropertyEvent(Property<T> property, T oldValue, T newValue) {
        super(property);
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public T getOldValue() {
        return oldValue;
    }

    public T getNewValue() {
        return newValue;
    }
}
