// Small replacement of the com.daltevex.properties support library, written from its callers.

package com.daltevex.properties;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Properties held by key (a view's settings keyed by its PropertyType enum). Every change of
 * a held property reaches the {@link PropertiesListener}s with its key. A property can be
 * swapped for another one with {@link #replaceProperty}, so that several views share one
 * property object.
 */
public class MutableProperties<K> {

    private final Map<K, MutableProperty> properties = new LinkedHashMap<K, MutableProperty>();
    private final Map<K, PropertyListener> relays = new LinkedHashMap<K, PropertyListener>();
    private final List<PropertiesListener<? super K>> listeners = new CopyOnWriteArrayList<PropertiesListener<? super K>>();

    public MutableProperties() {
    }

    /**
     * Registers the property under the key (replacing any property held there, without an event).
     */
    public void put(K key, MutableProperty property) {
        // Stops relaying the old property, so its later changes no longer reach these listeners.
        unhook(key);
        properties.put(key, property);
        if (property != null) {
            final PropertyListener relay = relay(key);
            relays.put(key, relay);
            property.addPropertyListener(relay);
        }
    }

    /**
     * The property held under the key, or null.
     */
    public MutableProperty getProperty(K key) {
        return properties.get(key);
    }

    /**
     * Holds the given property under the key instead of the current one. The listeners hear of
     * it when the new property's value differs from the old one's.
     */
    public void replaceProperty(K key, MutableProperty property) {
        final MutableProperty old = properties.get(key);
        if (old == property) {
            return;
        }
        final Object oldValue = old == null ? null : old.getValue();
        put(key, property);
        final Object newValue = property == null ? null : property.getValue();
        // A swap to an equal value fires nothing; otherwise the event comes from the new property.
        if (oldValue == null ? newValue != null : !oldValue.equals(newValue)) {
            fire(key, new PropertyEvent(property, newValue));
        }
    }

    public void addPropertiesListener(PropertiesListener<? super K> listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    private void unhook(K key) {
        final MutableProperty old = properties.get(key);
        final PropertyListener relay = relays.remove(key);
        if (old != null && relay != null) {
            old.removePropertyListener(relay);
        }
    }

    private PropertyListener relay(final K key) {
        // One relay per key, so the listeners hear the key along with the property's event.
        return new PropertyListener() {
            public void propertyChanged(PropertyEvent event) {
                fire(key, event);
            }
        };
    }

    private void fire(K key, PropertyEvent event) {
        for (PropertiesListener<? super K> listener : listeners) {
            listener.propertyChanged(key, event);
        }
    }
}
