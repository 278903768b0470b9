// Small replacement of the com.daltevex.interval support library, written from its callers.

package com.daltevex.interval;

/**
 * A bounded interval that can be changed. Every setter clips the interval into its bounds
 * and fires events only when something changed.
 */
public interface MutableBoundedInterval extends BoundedInterval {

    /**
     * Sets start and extent at once; a negative extent asks for an inverted interval.
     */
    void setValue(double start, double extent);

    /**
     * Moves the start and keeps the end.
     */
    void setStart(double start);

    /**
     * Moves the end and keeps the start.
     */
    void setEnd(double end);

    /**
     * Keeps the start and sets end = start + extent.
     */
    void setExtent(double extent);

    void setMinimum(double minimum);

    void setMaximum(double maximum);

    void setMinMax(double minimum, double maximum);

    /**
     * The smallest extent allowed, counted in the minimum to maximum direction (0 by default; negative allows inverted intervals).
     */
    void setMinimumExtent(double minimumExtent);

    /**
     * Moves the maximum so that it lies maximumExtent away from the minimum.
     */
    void setMaximumExtent(double maximumExtent);
}
