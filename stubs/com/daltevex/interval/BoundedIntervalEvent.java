// Small replacement of the com.daltevex.interval support library, written from its callers.

package com.daltevex.interval;

import java.util.EventObject;

/**
 * Tells that the bounds of an interval changed.
 */
public class BoundedIntervalEvent extends EventObject {

    public BoundedIntervalEvent(BoundedInterval interval) {
        super(interval);
    }
}
