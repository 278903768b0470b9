// Small replacement of the com.daltevex.slider support library, written from its callers.

package com.daltevex.slider;

import com.daltevex.interval.BoundedIntervalEvent;
import com.daltevex.interval.BoundedIntervalListener;
import com.daltevex.interval.IntervalEvent;
import com.daltevex.interval.IntervalListener;
import com.daltevex.interval.MutableBoundedInterval;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A {@link RangeSliderModel} over a {@link MutableBoundedInterval}, both ways: low and high are
 * the interval's start and end, the scale is its minimum..maximum (both in the interval's own value
 * space, so a reversed scale or an inverted interval shows as such). Moving the slider sets the
 * interval; a change of the interval's start or end fires {@code sliderChanged}, a change of its
 * bounds fires {@code sliderScaleChanged}.
 * <p>
 * The scale can be padded: the 3-argument constructor widens it by {@code padA} times the span
 * below the minimum and {@code padB} times the span above the maximum; the selection itself stays
 * inside the interval's bounds.
 */
public class BoundedIntervalRangeSliderAdapter implements RangeSliderModel {

    private final MutableBoundedInterval interval;
    private final double padA;
    private final double padB;

    private final List<RangeSliderListener> listeners = new CopyOnWriteArrayList<RangeSliderListener>();
    /**
     * The source of the change being made through this adapter, used as the event source.
     */
    private Object changeSource;

    private final IntervalListener intervalListener = new IntervalListener() {
        public void intervalChanged(IntervalEvent event) {
            // changeSource is the caller of setValues during that call, and null for a change from
            // elsewhere, which makes the adapter the event's source.
            RangeSliderEvent e = new RangeSliderEvent(BoundedIntervalRangeSliderAdapter.this, changeSource);
            for (RangeSliderListener listener : listeners) {
                listener.sliderChanged(e);
            }
        }
    };

    private final BoundedIntervalListener boundedIntervalListener = new BoundedIntervalListener() {
        public void boundedIntervalChanged(BoundedIntervalEvent event) {
            RangeSliderEvent e = new RangeSliderEvent(BoundedIntervalRangeSliderAdapter.this, changeSource);
            for (RangeSliderListener listener : listeners) {
                listener.sliderScaleChanged(e);
            }
        }
    };

    /**
     * An unpadded adapter.
     */
    public BoundedIntervalRangeSliderAdapter(MutableBoundedInterval interval) {
        this(interval, 0.0, 0.0);
    }

    /**
     * @param interval the interval the slider shows and moves
     * @param padA     room added to the scale below the minimum, as a fraction of the span
     * @param padB     room added to the scale above the maximum, as a fraction of the span
     */
    public BoundedIntervalRangeSliderAdapter(MutableBoundedInterval interval, double padA, double padB) {
        if (interval == null) {
            throw new IllegalArgumentException("interval is null");
        }
        this.interval = interval;
        this.padA = padA;
        this.padB = padB;
    }

    public double getLow() {
        return interval.getStart();
    }

    public double getHigh() {
        return interval.getEnd();
    }

    public double getMinimum() {
        // Padding is a fraction of the signed span, so a reversed scale widens outwards too.
        return interval.getMinimum() - padA * (interval.getMaximum() - interval.getMinimum());
    }

    public double getMaximum() {
        return interval.getMaximum() + padB * (interval.getMaximum() - interval.getMinimum());
    }

    /**
     * Sets the interval to low..high; the interval clips it into its bounds.
     */
    public void setValues(Object source, double low, double high) {
        // The previous source comes back after, so a change made from a listener keeps its own.
        Object previous = changeSource;
        changeSource = source;
        try {
            interval.setValue(low, high - low);
        } finally {
            changeSource = previous;
        }
    }

    /**
     * Sets the interval to its full range, minimum..maximum.
     */
    public void reset(Object source) {
        setValues(source, interval.getMinimum(), interval.getMaximum());
    }

    public boolean isFullRange() {
        return interval.isFullRange();
    }

    /**
     * The adapter listens to the interval only while it has listeners itself.
     */
    public synchronized void addSliderListener(RangeSliderListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners.isEmpty()) {
            interval.addIntervalListener(intervalListener);
            interval.addBoundedIntervalListener(boundedIntervalListener);
        }
        listeners.add(listener);
    }

    public synchronized void removeSliderListener(RangeSliderListener listener) {
        if (listeners.remove(listener) && listeners.isEmpty()) {
            interval.removeIntervalListener(intervalListener);
            interval.removeBoundedIntervalListener(boundedIntervalListener);
        }
    }
}
