// Small replacement of the com.daltevex.rubberband support library, written from its callers.

package com.daltevex.rubberband;

import java.util.EventListener;

/**
 * Told when a rubber band starts, stretches or stops.
 */
public interface RubberBandListener extends EventListener {

    void rubberBandChanged(RubberBandEvent event);
}
