// Small replacement of the com.daltevex.molap.subset support library, written from its callers.

package com.daltevex.molap.subset;

import java.util.EventObject;

/**
 * Tells that the rows of a dimension's bins changed; the source is the dimension.
 */
public class DimensionEvent extends EventObject {
    public DimensionEvent(DistributionDimension<?, ?, ?> dimension) {
        super(dimension);
    }
}
