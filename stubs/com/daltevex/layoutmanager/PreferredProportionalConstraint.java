// Small replacement of the com.daltevex.layoutmanager support library, written from its callers.

package com.daltevex.layoutmanager;

import java.awt.Component;
import java.awt.Dimension;

/**
 * A child whose share of the room is proportional to its preferred size, with empty space around
 * it. Children added without a constraint are laid out as with {@code (0, 0, 0, 0)}.
 */
public class PreferredProportionalConstraint extends ProportionalConstraint {

    /**
     * @param top empty space above the child, in pixels
     * @param left empty space left of the child
     * @param bottom empty space below the child
     * @param right empty space right of the child
     */
    public PreferredProportionalConstraint(int top, int left, int bottom, int right) {
        super(top, left, bottom, right);
    }

    @Override
    Dimension getBaseSize(Component component) {
        return component.getPreferredSize();
    }
}
