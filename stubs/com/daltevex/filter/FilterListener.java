// Small replacement of the com.daltevex.filter support library, written from its callers.

package com.daltevex.filter;

import java.util.EventListener;

/**
 * Notified when objects get filtered or unfiltered.
 */
public interface FilterListener<T> extends EventListener {

    void filterChanged(FilterEvent<T> event);
}
