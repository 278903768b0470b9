// Small replacement of the com.daltevex.hierarchy support library, written from its callers.

package com.daltevex.hierarchy;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A hierarchy of distinct nodes, grown with {@link #addChild}.
 */
public class SimpleHierarchy<T> implements Hierarchy<T> {

    private final T root;
    private final Map<T, List<T>> children = new HashMap<T, List<T>>();
    private final List<HierarchyListener> listeners = new CopyOnWriteArrayList<HierarchyListener>();

    public SimpleHierarchy(T root) {
        if (root == null) {
            throw new IllegalArgumentException("the root is null");
        }
        this.root = root;
        // Every node has a list of children, even an empty one, so the map's keys are the nodes.
        children.put(root, new ArrayList<T>());
    }

    public T getRoot() {
        return root;
    }

    public List<T> getChildren(T node) {
        final List<T> list = children.get(node);
        return list == null ? Collections.<T>emptyList() : Collections.unmodifiableList(new ArrayList<T>(list));
    }

    public Iterable<T> breadthFirstIterator() {
        // The whole walk is done now, so the result is a snapshot that later insertions do not
        // change.
        final List<T> result = new ArrayList<T>();
        final Deque<T> queue = new ArrayDeque<T>();
        queue.add(root);
        while (!queue.isEmpty()) {
            final T node = queue.poll();
            result.add(node);
            queue.addAll(children.get(node));
        }
        return Collections.unmodifiableList(result);
    }

    /**
     * Adds the child as the last child of the parent (nodeInserted).
     */
    public void addChild(T parent, T child) {
        if (!children.containsKey(parent)) {
            throw new IllegalArgumentException("not in this hierarchy: " + parent);
        }
        // A node may appear once only, which keeps the structure a tree.
        if (child == null || children.containsKey(child)) {
            throw new IllegalArgumentException("null or already in this hierarchy: " + child);
        }
        children.get(parent).add(child);
        children.put(child, new ArrayList<T>());
        final HierarchyEvent event = new HierarchyEvent(this);
        for (HierarchyListener listener : listeners) {
            listener.hierarchyNodeInserted(event);
        }
    }

    public void addHierarchyListener(HierarchyListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeHierarchyListener(HierarchyListener listener) {
        listeners.remove(listener);
    }
}
