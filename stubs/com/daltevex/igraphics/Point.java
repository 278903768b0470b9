// Small replacement of the com.daltevex.igraphics support library, written from its callers.

package com.daltevex.igraphics;

/**
 * A 2-D point, in world coordinates ({@link Point.Double}) or in screen pixels
 * ({@link Point.Integer}).
 */
public abstract class Point {

    Point() {
    }

    /**
     * An immutable point with double coordinates.
     */
    public static class Double extends Point {
        private final double x;
        private final double y;

        public Double(double x, double y) {
            this.x = x;
            this.y = y;
        }

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Point.Double)) {
                return false;
            }
            Point.Double p = (Point.Double) o;
            // Double.compare makes NaN equal to itself and tells 0.0 from -0.0, as hashCode does.
            return java.lang.Double.compare(x, p.x) == 0 && java.lang.Double.compare(y, p.y) == 0;
        }

        @Override
        public int hashCode() {
            return 31 * java.lang.Double.valueOf(x).hashCode() + java.lang.Double.valueOf(y).hashCode();
        }

        @Override
        public String toString() {
            return "Point.Double[" + x + "," + y + "]";
        }
    }

    /**
     * An immutable point with int coordinates.
     */
    public static class Integer extends Point {
        private final int x;
        private final int y;

        public Integer(int x, int y) {
            this.x = x;
            this.y = y;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Point.Integer)) {
                return false;
            }
            Point.Integer p = (Point.Integer) o;
            return x == p.x && y == p.y;
        }

        @Override
        public int hashCode() {
            return 31 * x + y;
        }

        @Override
        public String toString() {
            return "Point.Integer[" + x + "," + y + "]";
        }
    }
}
