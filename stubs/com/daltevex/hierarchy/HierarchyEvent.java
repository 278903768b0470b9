// Small replacement of the com.daltevex.hierarchy support library, written from its callers.

package com.daltevex.hierarchy;

import java.util.EventObject;

/**
 * Tells which node of a hierarchy was inserted, changed or removed; the source is the hierarchy.
 */
public class HierarchyEvent extends EventObject {

    private final Object node;

    public HierarchyEvent(Hierarchy<?> hierarchy, Object node) {
        super(hierarchy);
        this.node = node;
    }

    /** The node concerned. */
    public Object getNode() {
        return node;
    }
}
