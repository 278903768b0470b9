// Small replacement of the com.daltevex.properties support library, written from its callers.

package com.daltevex.properties;

import java.util.EventListener;

/**
 * Notified when the value of a property changes.
 */
public interface PropertyListener<T> extends EventListener {

    void propertyChanged(PropertyEvent<T> event);
}
