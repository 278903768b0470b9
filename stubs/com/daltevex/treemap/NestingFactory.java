// Small replacement of the com.daltevex.treemap support library, written from its callers.

package com.daltevex.treemap;

/**
 * The nestings a field's groups can use.
 */
public final class NestingFactory {

    /**
     * A margin growing with the box: 3% of its smaller side, at most 6 pixels.
     */
    public static final Nesting PROPORTIONAL = new Nesting() {
        public double getInset(double width, double height) {
            return Math.min(6, 0.03 * Math.min(width, height));
        }
    };

    /**
     * No margin: the children fill the group's box.
     */
    public static final Nesting FLAT = new Nesting() {
        public double getInset(double width, double height) {
            return 0;
        }
    };

    private NestingFactory() {
    }
}
