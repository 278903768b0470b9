// Small replacement of the com.daltevex.properties support library, written from its callers.

package com.daltevex.properties;

import java.util.EventListener;

/**
 * Notified when any property held in a {@link MutableProperties} changes, with the property's key.
 */
public interface PropertiesListener<K> extends EventListener {

    void propertyChanged(K key, PropertyEvent event);
}
