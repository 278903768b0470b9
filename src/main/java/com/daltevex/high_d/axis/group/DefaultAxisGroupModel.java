package com.daltevex.high_d.axis.group;

import com.daltevex.crossplatform.CPFactory;
import com.daltevex.filter.MutableFilter;
import com.daltevex.high_d.axis.AxisListener;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.DataFrameAxisModel;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.order.MutableVisibleOrder;
import com.daltevex.order.SimpleVisibleOrder;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A group with one axis per column of a data frame, every axis visible at first.
 */
public class DefaultAxisGroupModel<R, C> implements AxisGroupModel<R, C> {
    private final String name;
    private final MutableVisibleOrder<AxisModel<R, C>> axisOrder;
    private final List<AxisListener> axisListeners = new CopyOnWriteArrayList<AxisListener>();

    /**
     * @param columns the columns of the group, in order; null takes every column of the frame
     */
    public DefaultAxisGroupModel(CPFactory factory, String name, DataFrame<R, C, ?> frame, Iterable<C> columns, MutableSingleSelection<R> probing, MutableSelection<R> selection, MutableFilter<R> filter) {
        this.name = name;
        List<AxisModel<R, C>> axes = new ArrayList<AxisModel<R, C>>();
        for (C column : columns != null ? columns : frame.columns()) {
            DataFrameAxisModel<R, C> axisModel = new DataFrameAxisModel<R, C>(frame, column, probing, selection, filter);
            // Each axis relays its changes to the group's listeners, so a view hears of every axis
            // through the group.
            axisModel.addAxisListener(new AxisListener() {
                public void axisChanged() {
                    for (AxisListener axisListener : axisListeners) {
                        axisListener.axisChanged();
                    }
                }
            });
            axes.add(axisModel);
        }
        axisOrder = new SimpleVisibleOrder<AxisModel<R, C>>(axes);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public MutableVisibleOrder<AxisModel<R, C>> getAxisOrder() {
        return axisOrder;
    }

    @Override
    public AxisModel<R, C> getAxisModel(String columnName) {
        // Hidden axes are searched too, so a hidden axis is still found by its name.
        for (AxisModel<R, C> axisModel : axisOrder.iterableAll()) {
            if (axisModel.getName().equals(columnName)) {
                return axisModel;
            }
        }
        return null;
    }

    @Override
    public void addAxisListener(AxisListener axisListener) {
        axisListeners.add(axisListener);
    }

    @Override
    public void removeAxisListener(AxisListener axisListener) {
        axisListeners.remove(axisListener);
    }

    @Override
    public String toString() {
        return name;
    }
}
