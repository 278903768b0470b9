// Small replacement of the com.daltevex.interval support library, written from its callers.

package com.daltevex.interval;

import java.util.EventListener;

/**
 * Notified when the start or end of an interval changes.
 */
public interface IntervalListener extends EventListener {

    void intervalChanged(IntervalEvent event);
}
