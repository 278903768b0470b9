// Small replacement of the com.daltevex.layoutmanager support library, written from its callers.

package com.daltevex.layoutmanager;

/**
 * Stacks the visible children from top to bottom, each as wide as the container; their heights
 * share the container's height in proportion to the base sizes of their constraints
 * ({@link MinimumProportionalConstraint}, {@link PreferredProportionalConstraint}).
 */
public class VerticalProportionalLayoutManager extends ProportionalLayoutManager {

    public VerticalProportionalLayoutManager() {
        super(true);
    }
}
