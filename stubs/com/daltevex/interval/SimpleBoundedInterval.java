// Small replacement of the com.daltevex.interval support library, written from its callers.

package com.daltevex.interval;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A plain {@link MutableBoundedInterval} holding start and end between a minimum and a
 * maximum. Values closer to a bound than a trillionth of the span snap onto it, so that
 * {@code setValue(min, max - min)} gives a full-range interval despite rounding.
 */
public class SimpleBoundedInterval implements MutableBoundedInterval {

    private final List<BoundedIntervalListener> boundedIntervalListeners = new CopyOnWriteArrayList<BoundedIntervalListener>();
    private final List<IntervalListener> intervalListeners = new CopyOnWriteArrayList<IntervalListener>();

    private double minimum;
    private double maximum;
    private double minimumExtent;
    private double start;
    private double end;

    /**
     * A full-range interval over minimum..maximum.
     */
    public SimpleBoundedInterval(double minimum, double maximum) {
        this(minimum, maximum - minimum, minimum, maximum);
    }

    /**
     * An interval start..start+extent inside minimum..maximum (clipped into them).
     */
    public SimpleBoundedInterval(double start, double extent, double minimum, double maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
        this.minimumExtent = 0;
        this.start = start;
        this.end = start + extent;
        clip(true);
    }

    public double getStart() {
        return start;
    }

    public double getEnd() {
        return end;
    }

    public double getExtent() {
        return end - start;
    }

    public double getMinimum() {
        return minimum;
    }

    public double getMaximum() {
        return maximum;
    }

    public double getMaximumExtent() {
        return Math.abs(maximum - minimum);
    }

    public boolean isFullRange() {
        return start == minimum && end == maximum;
    }

    public boolean isInverted() {
        // Measured along the scale's direction, so a reversed scale alone is not inverted.
        return (end - start) * direction() < 0;
    }

    public void setValue(double start, double extent) {
        change(start, start + extent, true);
    }

    public void setStart(double start) {
        // keepStart false: below the minimum extent, the start gives way and the end stays.
        change(start, this.end, false);
    }

    public void setEnd(double end) {
        change(this.start, end, true);
    }

    public void setExtent(double extent) {
        change(this.start, this.start + extent, true);
    }

    public void setMinimum(double minimum) {
        setBounds(minimum, this.maximum, this.minimumExtent);
    }

    public void setMaximum(double maximum) {
        setBounds(this.minimum, maximum, this.minimumExtent);
    }

    public void setMinMax(double minimum, double maximum) {
        setBounds(minimum, maximum, this.minimumExtent);
    }

    public void setMinimumExtent(double minimumExtent) {
        setBounds(this.minimum, this.maximum, minimumExtent);
    }

    public void setMaximumExtent(double maximumExtent) {
        // The new maximum lies the extent's size from the minimum, on the side the scale runs now.
        final double magnitude = Math.abs(maximumExtent);
        setBounds(minimum, minimum + direction() * magnitude, minimumExtent);
    }

    public void addBoundedIntervalListener(BoundedIntervalListener listener) {
        boundedIntervalListeners.add(listener);
    }

    public void removeBoundedIntervalListener(BoundedIntervalListener listener) {
        boundedIntervalListeners.remove(listener);
    }

    public void addIntervalListener(IntervalListener listener) {
        intervalListeners.add(listener);
    }

    public void removeIntervalListener(IntervalListener listener) {
        intervalListeners.remove(listener);
    }

    @Override
    public String toString() {
        return "SimpleBoundedInterval[" + start + ".." + end + " in " + minimum + ".." + maximum + "]";
    }

    private void change(double newStart, double newEnd, boolean keepStart) {
        final double oldStart = start;
        final double oldEnd = end;
        start = newStart;
        end = newEnd;
        clip(keepStart);
        // Compared after clipping, so a request clipped back to the old interval fires nothing.
        if (!same(oldStart, start) || !same(oldEnd, end)) {
            fireIntervalChanged();
        }
    }

    private void setBounds(double newMinimum, double newMaximum, double newMinimumExtent) {
        final double oldMinimum = minimum;
        final double oldMaximum = maximum;
        final double oldMinimumExtent = minimumExtent;
        final double oldStart = start;
        final double oldEnd = end;
        minimum = newMinimum;
        maximum = newMaximum;
        minimumExtent = newMinimumExtent;
        clip(true);
        // Bound listeners hear first, then interval listeners if the clip moved start or end.
        if (!same(oldMinimum, minimum) || !same(oldMaximum, maximum) || !same(oldMinimumExtent, minimumExtent)) {
            fireBoundedIntervalChanged();
        }
        if (!same(oldStart, start) || !same(oldEnd, end)) {
            fireIntervalChanged();
        }
    }

    /**
     * +1 when the maximum lies above the minimum, -1 for a reversed scale.
     */
    private double direction() {
        return maximum >= minimum ? 1 : -1;
    }

    /**
     * Puts start and end inside the bounds and makes the extent (in the bounds' direction) at
     * least the minimum extent, moving the end (keepStart) or the start.
     */
    private void clip(boolean keepStart) {
        final double d = direction();
        final double lo = Math.min(minimum, maximum);
        final double hi = Math.max(minimum, maximum);
        final double span = hi - lo;
        start = snap(clamp(start, lo, hi), span);
        end = snap(clamp(end, lo, hi), span);
        // A minimum extent larger than the span is cut to the span, so the interval still fits.
        final double smallest = Math.min(minimumExtent, span);
        if ((end - start) * d < smallest) {
            if (keepStart) {
                end = start + smallest * d;
                // Past a bound, the end stops there and the start is pushed back instead.
                if (end < lo || end > hi) {
                    end = clamp(end, lo, hi);
                    start = end - smallest * d;
                }
            } else {
                start = end - smallest * d;
                // Past a bound, the start stops there and the end is pushed on instead.
                if (start < lo || start > hi) {
                    start = clamp(start, lo, hi);
                    end = start + smallest * d;
                }
            }
            // Snaps again, as the arithmetic above may land a hair off a bound.
            start = snap(start, span);
            end = snap(end, span);
        }
    }

    private double snap(double value, double span) {
        final double tolerance = span * 1e-12;
        if (Math.abs(value - minimum) <= tolerance) {
            return minimum;
        }
        if (Math.abs(value - maximum) <= tolerance) {
            return maximum;
        }
        return value;
    }

    private static double clamp(double value, double lo, double hi) {
        return value < lo ? lo : (value > hi ? hi : value);
    }

    private static boolean same(double a, double b) {
        // Unlike ==, Double.compare takes NaN as equal to NaN and tells 0.0 from -0.0.
        return Double.compare(a, b) == 0;
    }

    private void fireIntervalChanged() {
        final IntervalEvent event = new IntervalEvent(this);
        for (IntervalListener listener : intervalListeners) {
            listener.intervalChanged(event);
        }
    }

    private void fireBoundedIntervalChanged() {
        final BoundedIntervalEvent event = new BoundedIntervalEvent(this);
        for (BoundedIntervalListener listener : boundedIntervalListeners) {
            listener.boundedIntervalChanged(event);
        }
    }
}
