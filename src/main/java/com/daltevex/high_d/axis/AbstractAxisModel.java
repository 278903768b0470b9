package com.daltevex.high_d.axis;

import com.daltevex.format.CPFormat;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the axis listeners and derives the formatted forms of values from the original ones.
 */
public abstract class AbstractAxisModel<Row, C> implements AxisModel<Row, C> {
    private final List<AxisListener> axisListeners = new CopyOnWriteArrayList<AxisListener>();

    public AbstractAxisModel() {
    }

    @Override
    public void addAxisListener(AxisListener axisListener) {
        axisListeners.add(axisListener);
    }

    @Override
    public void removeAxisListener(AxisListener axisListener) {
        axisListeners.remove(axisListener);
    }

    protected void fireAxisChanged() {
        for (AxisListener axisListener : axisListeners) {
            axisListener.axisChanged();
        }
    }

    @Override
    public Iterator<Row> iterator() {
        return new Iterator<Row>() {
            private int index;

            @Override
            public boolean hasNext() {
                return index < getRowCount();
            }

            @Override
            public Row next() {
                return getRow(index++);
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    @Override
    public Number getValue(int index, Row row) {
        // A plain axis holds one value per row, so only index 0 has one.
        return index == 0 ? getValue(row) : null;
    }

    @Override
    public boolean isDegenerate() {
        // Equal bounds leave no span to spread the values over.
        return getMinimum() == getMaximum();
    }

    @Override
    public CPFormat getFormat() {
        return null;
    }

    @Override
    public String getFormattedCeilValue(double value) {
        // A value with no original (e.g. a category index with no categories) gives no text rather
        // than "null".
        Object original = getOriginalCeilValue(value);
        return original == null ? null : format(original);
    }

    @Override
    public String getFormattedFloorValue(double value) {
        Object original = getOriginalFloorValue(value);
        return original == null ? null : format(original);
    }

    /**
     * Formats an original value with the axis format, or with its own string form.
     */
    protected String format(Object value) {
        return getFormat() != null ? getFormat().format(value, false) : String.valueOf(value);
    }
}
