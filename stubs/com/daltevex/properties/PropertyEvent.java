// Small replacement of the com.daltevex.properties support library, written from its callers.

package com.daltevex.properties;

import java.util.EventObject;

/**
 * Tells that a property's value changed; the source is the property.
 */
public class PropertyEvent<T> extends EventObject {

    private final T newValue;

    public PropertyEvent(Property<T> property, T newValue) {
        super(property);
        this.newValue = newValue;
    }

    public T getNewValue() {
        return newValue;
    }
}
