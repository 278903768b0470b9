// Small replacement of the com.daltevex.layoutmanager support library, written from its callers.

package com.daltevex.layoutmanager;

/**
 * Puts the visible children side by side from left to right, each as high as the container;
 * their widths share the container's width in proportion to the base sizes of their constraints
 * ({@link MinimumProportionalConstraint}, {@link PreferredProportionalConstraint}).
 */
public class HorizontalProportionalLayoutManager extends ProportionalLayoutManager {

    public HorizontalProportionalLayoutManager() {
        super(false);
    }
}
