// Small replacement of the com.daltevex.visual support library, written from its callers.

package com.daltevex.visual;

/**
 * The objects (rows) that a visual shows, by position.
 */
public interface VisualObjects<R> {

    int getObjectCount();

    /**
     * The object at the given position, from 0 to getObjectCount() - 1.
     */
    R getObject(int index);
}
