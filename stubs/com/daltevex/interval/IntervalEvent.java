// Small replacement of the com.daltevex.interval support library, written from its callers.

package com.daltevex.interval;

import java.util.EventObject;

/**
 * Tells that the start or end of an interval changed.
 */
public class IntervalEvent extends EventObject {

    public IntervalEvent(BoundedInterval interval) {
        super(interval);
    }
}
