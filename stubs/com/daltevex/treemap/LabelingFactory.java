// Small replacement of the com.daltevex.treemap support library, written from its callers.

package com.daltevex.treemap;

/**
 * The labellings a field's boxes can use.
 */
public final class LabelingFactory {

    /**
     * A group's label gets a header strip above its children; a leaf's label sits in its middle.
     */
    public static final Labeling EXPAND = new Labeling(true, true);

    /**
     * Labels are drawn in the middle of the box, over a group's children.
     */
    public static final Labeling OVERLAY = new Labeling(true, false);

    /**
     * No labels.
     */
    public static final Labeling NONE = new Labeling(false, false);

    private LabelingFactory() {
    }
}
