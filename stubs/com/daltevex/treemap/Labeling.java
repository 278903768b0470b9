// Small replacement of the com.daltevex.treemap support library, written from its callers.

package com.daltevex.treemap;

/**
 * Whether the leaves show their label.
 */
public final class Labeling {

    private final boolean shown;

    Labeling(boolean shown) {
        this.shown = shown;
    }

    public boolean isShown() {
        return shown;
    }
}
