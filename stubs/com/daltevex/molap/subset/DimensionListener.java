// Small replacement of the com.daltevex.molap.subset support library, written from its callers.

package com.daltevex.molap.subset;

import java.util.EventListener;

public interface DimensionListener extends EventListener {
    void dimensionChanged(DimensionEvent event);

    /**
     * The number of rows in the subset changed (told after dimensionChanged).
     */
    void selectedCountChanged();
}
