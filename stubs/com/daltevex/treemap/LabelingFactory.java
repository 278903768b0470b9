// Small replacement of the com.daltevex.treemap support library, written from its callers.

package com.daltevex.treemap;

/**
 * The labellings the leaves' boxes can use.
 */
public final class LabelingFactory {

    /**
     * A leaf's label sits in its middle.
     */
    public static final Labeling EXPAND = new Labeling(true);

    /**
     * No labels.
     */
    public static final Labeling NONE = new Labeling(false);

    private LabelingFactory() {
    }
}
