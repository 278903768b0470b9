package com.daltevex.high_d.axis.group;

import com.daltevex.high_d.axis.AxisListener;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.order.MutableVisibleOrder;

/**
 * A named group of axes in a visible order; its axis listeners hear of a change on any of its
 * axes.
 */
public interface AxisGroupModel<R, C> {
    String getName();

    MutableVisibleOrder<AxisModel<R, C>> getAxisOrder();

    /**
     * The axis of the column with that name, or null.
     */
    AxisModel<R, C> getAxisModel(String columnName);

    void addAxisListener(AxisListener axisListener);

    void removeAxisListener(AxisListener axisListener);
}
