package com.daltevex.high_d.axis.hierarchy;

import com.daltevex.hierarchy.Hierarchy;
import com.daltevex.hierarchy.SimpleHierarchy;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;

/**
 * The tree of axis groups that views share: the root group, and child groups whose axes are shown
 * at the next level.
 */
public class AxisHierarchy<R, C> {
    private final SimpleHierarchy<AxisGroupModel<R, C>> axisGroupHierarchy;

    public AxisHierarchy(AxisGroupModel<R, C> root) {
        axisGroupHierarchy = new SimpleHierarchy<AxisGroupModel<R, C>>(root);
    }

    public Hierarchy<AxisGroupModel<R, C>> getAxisGroupHierarchy() {
        return axisGroupHierarchy;
    }

    public void addAxisGroup(AxisGroupModel<R, C> parent, AxisGroupModel<R, C> axisGroupModel) {
        axisGroupHierarchy.addChild(parent, axisGroupModel);
    }

    /**
     * The group whose order holds the axis, searched from the root down; null when none does.
     */
    public AxisGroupModel<R, C> getAxisGroup(AxisModel axisModel) {
        for (AxisGroupModel<R, C> axisGroupModel : axisGroupHierarchy.breadthFirstIterator()) {
            // Hidden axes count too, and the axis itself is matched, not an equal one; an axis held
            // by several groups is found in the shallowest.
            for (AxisModel<R, C> candidate : axisGroupModel.getAxisOrder().iterableAll()) {
                if (candidate == axisModel) {
                    return axisGroupModel;
                }
            }
        }
        return null;
    }
}
