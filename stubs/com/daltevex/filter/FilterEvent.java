// Small replacement of the com.daltevex.filter support library, written from its callers.

package com.daltevex.filter;

import java.util.Collection;
import java.util.Collections;
import java.util.EventObject;

/**
 * Tells which objects became filtered and which became unfiltered.
 */
public class FilterEvent<T> extends EventObject {

    private final Collection<T> filtered;
    private final Collection<T> unfiltered;

    public FilterEvent(Filter<T> filter, Collection<T> filtered, Collection<T> unfiltered) {
        super(filter);
        this.filtered = Collections.unmodifiableCollection(filtered);
        this.unfiltered = Collections.unmodifiableCollection(unfiltered);
    }

    /**
     * The objects that are filtered now and were not before.
     */
    public Collection<T> getFiltered() {
        return filtered;
    }

    /**
     * The objects that were filtered before and are not now.
     */
    public Collection<T> getUnfiltered() {
        return unfiltered;
    }
}
