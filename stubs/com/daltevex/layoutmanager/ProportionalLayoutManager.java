// Small replacement of the com.daltevex.layoutmanager support library, written from its callers.

package com.daltevex.layoutmanager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

/**
 * Lays the visible children out in a row or column. When the room along the axis holds every
 * child's preferred length, each gets it and the room left over is shared in proportion to the
 * base sizes of their constraints (their minimum or preferred sizes); with less room the whole
 * room is shared that way. Across the axis each child fills the container. The empty space of
 * each constraint is kept around its child.
 */
abstract class ProportionalLayoutManager implements LayoutManager2 {

    private static final ProportionalConstraint DEFAULT = new PreferredProportionalConstraint(0, 0, 0, 0);

    private final boolean vertical;
    private final Map<Component, ProportionalConstraint> constraints = new HashMap<Component, ProportionalConstraint>();

    ProportionalLayoutManager(boolean vertical) {
        this.vertical = vertical;
    }

    @Override
    public void addLayoutComponent(Component comp, Object constraint) {
        // A null constraint drops an earlier one, so the child is laid out with DEFAULT.
        if (constraint == null) {
            constraints.remove(comp);
        } else if (constraint instanceof ProportionalConstraint) {
            constraints.put(comp, (ProportionalConstraint) constraint);
        } else {
            throw new IllegalArgumentException("not a proportional constraint: " + constraint);
        }
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
        constraints.remove(comp);
    }

    @Override
    public void removeLayoutComponent(Component comp) {
        constraints.remove(comp);
    }

    private ProportionalConstraint constraintOf(Component comp) {
        ProportionalConstraint c = constraints.get(comp);
        return c == null ? DEFAULT : c;
    }

    /**
     * The space a constraint keeps before and after its child along the axis, and across it.
     */
    private int spaceAlong(ProportionalConstraint c) {
        return vertical ? c.top + c.bottom : c.left + c.right;
    }

    private int spaceAcross(ProportionalConstraint c) {
        return vertical ? c.left + c.right : c.top + c.bottom;
    }

    private int along(Dimension d) {
        return vertical ? d.height : d.width;
    }

    private int across(Dimension d) {
        return vertical ? d.width : d.height;
    }

    private Dimension size(Container parent, boolean minimum) {
        int sumAlong = 0;
        int maxAcross = 0;
        for (Component comp : parent.getComponents()) {
            if (!comp.isVisible()) {
                continue;
            }
            ProportionalConstraint c = constraintOf(comp);
            Dimension d = minimum ? comp.getMinimumSize() : comp.getPreferredSize();
            // Along the axis the children and their spaces add up; across it the widest child with
            // its space sets the size.
            sumAlong += along(d) + spaceAlong(c);
            maxAcross = Math.max(maxAcross, across(d) + spaceAcross(c));
        }
        Insets in = parent.getInsets();
        if (vertical) {
            return new Dimension(maxAcross + in.left + in.right, sumAlong + in.top + in.bottom);
        }
        return new Dimension(sumAlong + in.left + in.right, maxAcross + in.top + in.bottom);
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        return size(parent, false);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return size(parent, true);
    }

    @Override
    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    @Override
    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    @Override
    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    @Override
    public void invalidateLayout(Container target) {
        // Sizes are read afresh at each layout, so nothing is cached to drop.
    }

    @Override
    public void layoutContainer(Container parent) {
        Component[] children = parent.getComponents();
        Insets in = parent.getInsets();
        int innerAlong = vertical ? parent.getHeight() - in.top - in.bottom : parent.getWidth() - in.left - in.right;
        int innerAcross = vertical ? parent.getWidth() - in.left - in.right : parent.getHeight() - in.top - in.bottom;

        // First pass over the visible children: sum their base sizes and preferred lengths, and
        // take the space their constraints keep along the axis off the room.
        int visible = 0;
        long baseSum = 0;
        long preferredSum = 0;
        int room = innerAlong;
        for (Component comp : children) {
            if (comp.isVisible()) {
                ProportionalConstraint c = constraintOf(comp);
                visible++;
                baseSum += Math.max(0, along(c.getBaseSize(comp)));
                preferredSum += along(comp.getPreferredSize());
                room -= spaceAlong(c);
            }
        }
        room = Math.max(0, room);
        // With room for every preferred length, only the surplus is shared out; otherwise the whole
        // room is, and preferred lengths play no part.
        boolean roomy = room >= preferredSum;
        double share = roomy ? room - preferredSum : room;

        // Lengths come from rounded running totals, so the children fill the room exactly.
        double done = 0;
        int position = vertical ? in.top : in.left;
        int usedBefore = 0;
        for (Component comp : children) {
            if (!comp.isVisible()) {
                continue;
            }
            ProportionalConstraint c = constraintOf(comp);
            // A child's share is its base size over the sum of base sizes, or an equal share when
            // every base size is zero.
            done += (roomy ? along(comp.getPreferredSize()) : 0)
                    + share * (baseSum > 0 ? Math.max(0, along(c.getBaseSize(comp))) / (double) baseSum : 1.0 / visible);
            int usedAfter = (int) Math.round(done);
            int length = usedAfter - usedBefore;
            usedBefore = usedAfter;

            int lengthAcross = Math.max(0, innerAcross - spaceAcross(c));
            if (vertical) {
                comp.setBounds(in.left + c.left, position + c.top, lengthAcross, length);
            } else {
                comp.setBounds(position + c.left, in.top + c.top, length, lengthAcross);
            }
            position += length + spaceAlong(c);
        }
    }
}
