package com.daltevex.high_d.parallelcoordinates;

import com.daltevex.high_d.axis.Alignment;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.order.MutableVisibleOrder;

/**
 * Where the axes of one group stand, as fractions of the group's width. An axis being dragged
 * stands where the pointer puts it, and the others take their places in the order it passes.
 */
public class AxisLocations {
    private final AxisGroupModel axisGroupModel;
    private AxisModel draggedAxis;
    private double draggedLocation;

    public AxisLocations(AxisGroupModel axisGroupModel) {
        this.axisGroupModel = axisGroupModel;
    }

    /**
     * Puts the axis at the location and moves it in the order to the nearest place.
     */
    public void drag(Alignment alignment, AxisModel axisModel, double location) {
        draggedAxis = axisModel;
        draggedLocation = location;
        MutableVisibleOrder order = axisGroupModel.getAxisOrder();
        int count = order.size();
        // The axis takes the slot, among those the alignment gives for count axes, nearest the
        // pointer, so the others shift as it passes them.
        int nearest = 0;
        for (int i = 1; i < count; i++) {
            if (Math.abs(alignment.getPosition(i, count) - location) < Math.abs(alignment.getPosition(nearest, count) - location)) {
                nearest = i;
            }
        }
        // A hidden axis is not in the visible order and is not moved.
        if (order.indexOf(axisModel) >= 0 && order.indexOf(axisModel) != nearest) {
            order.move(axisModel, nearest);
        }
    }

    public void stopDragging() {
        draggedAxis = null;
    }

    /**
     * The location of a visible axis of the group, as a fraction of its width.
     */
    public double getLocation(Alignment alignment, AxisModel axisModel) {
        // The dragged axis stands at the pointer; the others stand at their slots in the order.
        if (axisModel == draggedAxis) {
            return draggedLocation;
        }
        return alignment.getPosition(axisGroupModel.getAxisOrder().indexOf(axisModel), Math.max(1, axisGroupModel.getAxisOrder().size()));
    }
}
