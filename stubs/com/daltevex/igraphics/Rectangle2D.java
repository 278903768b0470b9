// Small replacement of the com.daltevex.igraphics support library, written from its callers.

package com.daltevex.igraphics;

/**
 * An axis-aligned rectangle in double coordinates. The origin is the top-left corner and y grows
 * downwards, as on screen.
 */
public abstract class Rectangle2D {

    private static final int OUT_LEFT = 1;
    private static final int OUT_TOP = 2;
    private static final int OUT_RIGHT = 4;
    private static final int OUT_BOTTOM = 8;

    public abstract double getX();

    public abstract double getY();

    public abstract double getWidth();

    public abstract double getHeight();

    public double getMinX() {
        return getX();
    }

    public double getMinY() {
        return getY();
    }

    public double getMaxX() {
        return getX() + getWidth();
    }

    public double getMaxY() {
        return getY() + getHeight();
    }

    public double getCenterX() {
        return getX() + getWidth() / 2.0;
    }

    public double getCenterY() {
        return getY() + getHeight() / 2.0;
    }

    private boolean isEmptyArea() {
        return getWidth() <= 0.0 || getHeight() <= 0.0;
    }

    /**
     * True when the point lies inside; the left and top edges are inside, the right and bottom
     * edges are not. An empty rectangle contains nothing.
     */
    public boolean contains(double x, double y) {
        if (isEmptyArea()) {
            return false;
        }
        return x >= getMinX() && y >= getMinY() && x < getMaxX() && y < getMaxY();
    }

    /**
     * True when both rectangles are non-empty and their interiors overlap.
     */
    public boolean intersects(Rectangle2D other) {
        if (other == null || isEmptyArea() || other.isEmptyArea()) {
            return false;
        }
        return other.getMaxX() > getMinX() && other.getMaxY() > getMinY()
                && other.getMinX() < getMaxX() && other.getMinY() < getMaxY();
    }

    private int outcode(double x, double y) {
        // The Cohen-Sutherland region code: one bit per edge that the point lies beyond.
        int code = 0;
        if (x < getMinX()) {
            code |= OUT_LEFT;
        } else if (x > getMaxX()) {
            code |= OUT_RIGHT;
        }
        if (y < getMinY()) {
            code |= OUT_TOP;
        } else if (y > getMaxY()) {
            code |= OUT_BOTTOM;
        }
        return code;
    }

    /**
     * True when the segment from (x1, y1) to (x2, y2) touches this (non-empty) rectangle. The
     * first end is moved onto the rectangle's edges until it is inside or the segment is shown to
     * pass outside.
     */
    public boolean intersectsLine(double x1, double y1, double x2, double y2) {
        if (isEmptyArea()) {
            return false;
        }
        final int out2 = outcode(x2, y2);
        // Only the first end moves, so a second end inside (edges included) settles it at once.
        if (out2 == 0) {
            return true;
        }
        int out1 = outcode(x1, y1);
        while (out1 != 0) {
            // Both ends beyond one edge: the segment passes outside.
            if ((out1 & out2) != 0) {
                return false;
            }
            // The first end moves along the segment to an edge it lies beyond, left or right first.
            if ((out1 & (OUT_LEFT | OUT_RIGHT)) != 0) {
                double x = (out1 & OUT_RIGHT) != 0 ? getMaxX() : getMinX();
                y1 = y1 + (x - x1) * (y2 - y1) / (x2 - x1);
                x1 = x;
            } else {
                double y = (out1 & OUT_BOTTOM) != 0 ? getMaxY() : getMinY();
                x1 = x1 + (y - y1) * (x2 - x1) / (y2 - y1);
                y1 = y;
            }
            out1 = outcode(x1, y1);
        }
        return true;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[x=" + getX() + ",y=" + getY() + ",w=" + getWidth() + ",h=" + getHeight() + "]";
    }

    /**
     * An immutable rectangle given by its top-left corner and its size.
     */
    public static class Double extends Rectangle2D {
        private final double x;
        private final double y;
        private final double width;
        private final double height;

        public Double(double x, double y, double width, double height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        @Override
        public double getX() {
            return x;
        }

        @Override
        public double getY() {
            return y;
        }

        @Override
        public double getWidth() {
            return width;
        }

        @Override
        public double getHeight() {
            return height;
        }
    }
}
