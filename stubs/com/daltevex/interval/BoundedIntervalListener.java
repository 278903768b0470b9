// Small replacement of the com.daltevex.interval support library, written from its callers.

package com.daltevex.interval;

import java.util.EventListener;

/**
 * Notified when the bounds of an interval (minimum, maximum, minimum extent) change.
 */
public interface BoundedIntervalListener extends EventListener {

    void boundedIntervalChanged(BoundedIntervalEvent event);
}
