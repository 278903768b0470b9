// Small replacement of the com.daltevex.treemap support library, written from its callers.

package com.daltevex.treemap;

/**
 * The nestings that the field settings take.
 */
public final class NestingFactory {

    /**
     * A margin growing with the box; no box nests in another, so it keeps none.
     */
    public static final Nesting PROPORTIONAL = new Nesting() {
    };

    private NestingFactory() {
    }
}
