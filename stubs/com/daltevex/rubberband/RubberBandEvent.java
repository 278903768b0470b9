// Small replacement of the com.daltevex.rubberband support library, written from its callers.

package com.daltevex.rubberband;

import java.util.EventObject;

/**
 * A change of a rubber band; the source is its {@link RubberBandModel}.
 */
public class RubberBandEvent extends EventObject {

    public RubberBandEvent(RubberBandModel source) {
        super(source);
    }

    public RubberBand getRubberBand() {
        return ((RubberBandModel) getSource()).getRubberBand();
    }
}
