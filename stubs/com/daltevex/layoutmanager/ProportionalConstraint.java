// Small replacement of the com.daltevex.layoutmanager support library, written from its callers.

package com.daltevex.layoutmanager;

import java.awt.Component;
import java.awt.Dimension;

/**
 * The constraint of a child in a proportional layout: the space around it, and the size that
 * sets its share of the room along the layout's axis.
 */
abstract class ProportionalConstraint {

    final int top;
    final int left;
    final int bottom;
    final int right;

    ProportionalConstraint(int top, int left, int bottom, int right) {
        if (top < 0 || left < 0 || bottom < 0 || right < 0) {
            throw new IllegalArgumentException("negative space around a child");
        }
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    /**
     * The size that the child's share is proportional to.
     */
    abstract Dimension getBaseSize(Component component);
}
