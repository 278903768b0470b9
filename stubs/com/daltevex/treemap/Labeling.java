// Small replacement of the com.daltevex.treemap support library, written from its callers.

package com.daltevex.treemap;

/**
 * Whether boxes show their label, and whether a group's label takes a header strip of its own.
 */
public final class Labeling {

    private final boolean shown;
    private final boolean expanding;

    Labeling(boolean shown, boolean expanding) {
        this.shown = shown;
        this.expanding = expanding;
    }

    public boolean isShown() {
        return shown;
    }

    public boolean isExpanding() {
        return expanding;
    }
}
