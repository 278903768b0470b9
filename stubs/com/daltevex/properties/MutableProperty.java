// Small replacement of the com.daltevex.properties support library, written from its callers.

package com.daltevex.properties;

/**
 * A property whose value can be set. Setting a value that differs from the current one
 * fires a {@link PropertyEvent} to the listeners; setting an equal value fires nothing.
 */
public interface MutableProperty<T> extends Property<T> {

    void setValue(T value);
}
