package com.daltevex.high_d.axis;

import com.daltevex.high_d.axis.group.AxisGroupModel;

/**
 * Where the axes of a group stand within the group's width: at the left, centre or right of their
 * columns, or spread from edge to edge (Fill).
 */
public enum Alignment {
    Left, Center, Fill, Right;

    /**
     * The location, as a fraction of the group's width, of the axis at the given index among
     * count axes. For example the second of four centred axes stands at 0.375.
     */
    public double getPosition(int index, int count) {
        switch (this) {
            case Left:
                return (double) index / count;
            case Right:
                return (double) (index + 1) / count;
            case Fill:
                // A single axis has no span to fill, so it stands in the middle.
                return count > 1 ? (double) index / (count - 1) : 0.5;
            default:
                return (index + 0.5) / count;
        }
    }

    public double getMinimumPosition(AxisGroupModel axisGroupModel) {
        // An empty group is measured as one axis, so its positions are still defined.
        return getPosition(0, Math.max(1, axisGroupModel.getAxisOrder().size()));
    }

    public double getMaximumPosition(AxisGroupModel axisGroupModel) {
        int count = Math.max(1, axisGroupModel.getAxisOrder().size());
        return getPosition(count - 1, count);
    }
}
