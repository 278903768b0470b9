// Small replacement of the com.daltevex.visual support library, written from its callers.

package com.daltevex.visual;

import com.daltevex.molap.dataframe.DataFrame;

/**
 * The rows of a data frame as visual objects: object i is the row key at address i (the frame is
 * read at every call, so added or removed rows show at once).
 */
public class SimpleVisualObjects<R, C> implements VisualObjects<R> {

    private final DataFrame<R, C, ?> frame;

    public SimpleVisualObjects(DataFrame<R, C, ?> frame) {
        if (frame == null) {
            throw new IllegalArgumentException("The data frame must not be null");
        }
        this.frame = frame;
    }

    @Override
    public int getObjectCount() {
        return frame.getRowCount();
    }

    @Override
    public R getObject(int index) {
        return frame.getRowKey(index);
    }
}
