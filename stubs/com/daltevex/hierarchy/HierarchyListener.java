// Small replacement of the com.daltevex.hierarchy support library, written from its callers.

package com.daltevex.hierarchy;

import java.util.EventListener;

/**
 * Notified of the changes of a hierarchy.
 */
public interface HierarchyListener extends EventListener {

    void hierarchyNodeInserted(HierarchyEvent event);

    void hierarchyNodeChanged(HierarchyEvent event);

    void hierarchyNodeRemoved(HierarchyEvent event);

    void hierarchyStructureChanged(HierarchyEvent event);
}
