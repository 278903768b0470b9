// Small replacement of the com.daltevex.interval support library, written from its callers.

package com.daltevex.interval;

/**
 * A read-only interval [start, end] that lies between a minimum and a maximum bound.
 * The extent is end - start; it is negative for an inverted interval. The maximum may be
 * below the minimum (a reversed scale); start, end and extent are then measured in that
 * direction, so an interval running from minimum towards maximum is never inverted.
 */
public interface BoundedInterval {

    double getStart();

    double getEnd();

    /**
     * end - start.
     */
    double getExtent();

    double getMinimum();

    double getMaximum();

    /**
     * The largest extent allowed: the distance between minimum and maximum.
     */
    double getMaximumExtent();

    /**
     * True when the interval runs from the minimum to the maximum.
     */
    boolean isFullRange();

    /**
     * True when the interval runs against the minimum to maximum direction.
     */
    boolean isInverted();

    /**
     * Listens to changes of the bounds (minimum, maximum, minimum extent).
     */
    void addBoundedIntervalListener(BoundedIntervalListener listener);

    void removeBoundedIntervalListener(BoundedIntervalListener listener);

    /**
     * Listens to changes of start and end.
     */
    void addIntervalListener(IntervalListener listener);

    void removeIntervalListener(IntervalListener listener);
}
