// Small replacement of the com.daltevex.interval support library, written from its callers.

package com.daltevex.interval.adapter;

import com.daltevex.interval.BoundedInterval;
import com.daltevex.interval.BoundedIntervalEvent;
import com.daltevex.interval.BoundedIntervalListener;
import com.daltevex.interval.IntervalEvent;
import com.daltevex.interval.IntervalListener;
import com.daltevex.interval.MutableBoundedInterval;

import javax.swing.SpinnerNumberModel;

/**
 * A spinner model showing the start or the end of an interval, bound both ways: spinning or
 * typing moves that end of the interval, and changes of the interval show in the spinner.
 * The spinner's minimum and maximum follow the interval's bounds.
 */
public class BoundedIntervalSpinnerModel extends SpinnerNumberModel {

    /**
     * Which end of the interval the spinner shows.
     */
    public enum Type {
        StartValue, EndValue
    }

    private final MutableBoundedInterval interval;
    private final Type type;

    public BoundedIntervalSpinnerModel(MutableBoundedInterval interval, double stepSize, Type type) {
        super(Double.valueOf(read(interval, type)), Double.valueOf(lower(interval)), Double.valueOf(upper(interval)), Double.valueOf(stepSize));
        this.interval = interval;
        this.type = type;
        interval.addIntervalListener(new IntervalListener() {
            public void intervalChanged(IntervalEvent event) {
                update();
            }
        });
        interval.addBoundedIntervalListener(new BoundedIntervalListener() {
            public void boundedIntervalChanged(BoundedIntervalEvent event) {
                update();
            }
        });
    }

    /**
     * Writes the value into the interval; the interval may clip it.
     */
    @Override
    public void setValue(Object value) {
        if (!(value instanceof Number)) {
            throw new IllegalArgumentException("not a number: " + value);
        }
        final Object before = getValue();
        final double v = ((Number) value).doubleValue();
        if (type == Type.StartValue) {
            interval.setStart(v);
        } else {
            interval.setEnd(v);
        }
        update();
        if (before.equals(getValue())) {
            // The interval kept its value (clipped back): tell the editor to show it again.
            fireStateChanged();
        }
    }

    /**
     * Copies bounds and value from the interval.
     */
    private void update() {
        final Double lower = Double.valueOf(lower(interval));
        final Double upper = Double.valueOf(upper(interval));
        final Double value = Double.valueOf(read(interval, type));
        if (!lower.equals(getMinimum())) {
            super.setMinimum(lower);
        }
        if (!upper.equals(getMaximum())) {
            super.setMaximum(upper);
        }
        if (!value.equals(getValue())) {
            // super.setValue: the value comes from the interval and is not written back to it.
            super.setValue(value);
        }
    }

    private static double read(BoundedInterval interval, Type type) {
        return type == Type.StartValue ? interval.getStart() : interval.getEnd();
    }

    private static double lower(BoundedInterval interval) {
        // The spinner's bounds run from low to high even when the interval's scale is reversed.
        return Math.min(interval.getMinimum(), interval.getMaximum());
    }

    private static double upper(BoundedInterval interval) {
        return Math.max(interval.getMinimum(), interval.getMaximum());
    }
}
