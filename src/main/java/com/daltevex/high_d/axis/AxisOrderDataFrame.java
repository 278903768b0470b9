package com.daltevex.high_d.axis;

import com.daltevex.molap.dataframe.AbstractDataFrame;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DataFrameEvent;
import com.daltevex.molap.dataframe.DataFrameListener;
import com.daltevex.order.MutableVisibleOrder;
import com.daltevex.order.OrderEvent;
import com.daltevex.order.OrderListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a frame with, as columns, the frame's columns of the visible axes in the axis
 * order. A change of the order (moved, hidden or shown, added or removed axes) or of the frame is
 * told to this frame's listeners.
 */
public class AxisOrderDataFrame<R, C, V> extends AbstractDataFrame<R, C, V> {
    private final DataFrame<R, C, V> frame;
    private final MutableVisibleOrder<AxisModel<R, C>> axisOrder;
    private List<C> columns;

    public AxisOrderDataFrame(DataFrame<R, C, V> frame, MutableVisibleOrder<AxisModel<R, C>> axisOrder) {
        this.frame = frame;
        this.axisOrder = axisOrder;
        update();
        frame.addDataFrameListener(new DataFrameListener<R, C>() {
            public void dataFrameChanged(DataFrameEvent<R, C> event) {
                update();
            }
        });
        axisOrder.addOrderListener(new OrderListener<AxisModel<R, C>>() {
            public void orderChanged(OrderEvent<AxisModel<R, C>> event) {
                update();
            }

            public void orderVisibility(OrderEvent<AxisModel<R, C>> event) {
                update();
            }

            public void orderAdded(OrderEvent<AxisModel<R, C>> event) {
                update();
            }

            public void orderRemoved(OrderEvent<AxisModel<R, C>> event) {
                update();
            }
        });
    }

    private void update() {
        // The order iterates over its visible axes only, so hidden axes drop out; an axis whose
        // column the frame does not hold is skipped too.
        List<C> visible = new ArrayList<C>();
        for (AxisModel<R, C> axis : axisOrder) {
            if (frame.getColumnAddress(axis.getColumn()) >= 0) {
                visible.add(axis.getColumn());
            }
        }
        columns = visible;
        fireDataFrameChanged();
    }

    public int getRowCount() {
        return frame.getRowCount();
    }

    public int getColumnCount() {
        return columns.size();
    }

    public R getRowKey(int index) {
        return frame.getRowKey(index);
    }

    public C getColumnKey(int index) {
        return columns.get(index);
    }

    public int getRowAddress(Object row) {
        return frame.getRowAddress(row);
    }

    public int getColumnAddress(Object column) {
        return columns.indexOf(column);
    }

    @Override
    public String getColumnName(C column) {
        return frame.getColumnName(column);
    }

    public Class getColumnClass(C column) {
        return frame.getColumnClass(column);
    }

    public V getValueAt(R row, C column) {
        // A column of a hidden axis reads as null, as if the frame had no such column.
        return getColumnAddress(column) < 0 ? null : frame.getValueAt(row, column);
    }
}
