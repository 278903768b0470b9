// Small replacement of the com.daltevex.properties support library, written from its callers.

package com.daltevex.properties;

/**
 * A value that can be read and listened to.
 */
public interface Property<T> {

    T getValue();

    void addPropertyListener(PropertyListener<T> listener);

    void removePropertyListener(PropertyListener<T> listener);
}
