// Small replacement of the com.daltevex.igraphics support library, written from its callers.

package com.daltevex.igraphics;

import java.util.Arrays;
import java.util.NoSuchElementException;

/**
 * A growable polyline path made of move-to and line-to segments, stored as floats.
 */
public class GeneralPath implements Shape {

    private byte[] types = new byte[8];
    private float[] coords = new float[16];
    private int size;

    public GeneralPath() {
    }

    /**
     * Starts a new sub-path at (x, y).
     */
    public void moveTo(double x, double y) {
        append(PathIterator.SEG_MOVETO, x, y);
    }

    /**
     * Adds a straight segment to (x, y). A path that does not start with a move-to starts here.
     */
    public void lineTo(double x, double y) {
        append(size == 0 ? PathIterator.SEG_MOVETO : PathIterator.SEG_LINETO, x, y);
    }

    private void append(int type, double x, double y) {
        // Two coordinates per segment, so both arrays double together when full.
        if (size == types.length) {
            types = Arrays.copyOf(types, size * 2);
            coords = Arrays.copyOf(coords, size * 4);
        }
        types[size] = (byte) type;
        coords[2 * size] = (float) x;
        coords[2 * size + 1] = (float) y;
        size++;
    }

    public PathIterator getPathIterator() {
        return new PathIterator() {
            private int index;

            public boolean isDone() {
                return index >= size;
            }

            public int currentSegment(float[] out) {
                if (index >= size) {
                    throw new NoSuchElementException("path iterator is done");
                }
                out[0] = coords[2 * index];
                out[1] = coords[2 * index + 1];
                return types[index];
            }

            public void next() {
                index++;
            }
        };
    }
}
