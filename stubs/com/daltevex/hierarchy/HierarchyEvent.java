// Small replacement of the com.daltevex.hierarchy support library, written from its callers.

package com.daltevex.hierarchy;

import java.util.EventObject;

/**
 * Tells that a node of a hierarchy was inserted, changed or removed; the source is the hierarchy.
 */
public class HierarchyEvent extends EventObject {

    public HierarchyEvent(Hierarchy<?> hierarchy) {
        super(hierarchy);
    }
}
