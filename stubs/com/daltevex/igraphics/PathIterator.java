// Small replacement of the com.daltevex.igraphics support library, written from its callers.

package com.daltevex.igraphics;

/**
 * Walks the segments of a {@link Shape}. Only move-to and line-to segments exist.
 */
public interface PathIterator {

    int SEG_MOVETO = 0;

    int SEG_LINETO = 1;

    boolean isDone();

    /**
     * Writes the end point of the current segment into coords[0] and coords[1], and returns
     * {@link #SEG_MOVETO} or {@link #SEG_LINETO}.
     */
    int currentSegment(float[] coords);

    void next();
}
