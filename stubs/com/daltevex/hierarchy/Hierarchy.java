// Small replacement of the com.daltevex.hierarchy support library, written from its callers.

package com.daltevex.hierarchy;

import java.util.List;

/**
 * A tree of nodes under one root.
 */
public interface Hierarchy<T> {

    T getRoot();

    /**
     * The children of the node, in order (empty for a leaf or an unknown node).
     */
    List<T> getChildren(T node);

    /**
     * Every node, the root first, then level by level.
     */
    Iterable<T> breadthFirstIterator();

    void addHierarchyListener(HierarchyListener listener);

    void removeHierarchyListener(HierarchyListener listener);
}
