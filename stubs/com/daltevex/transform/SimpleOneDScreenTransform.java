// Small replacement of the com.daltevex.transform support library, written from its callers.

package com.daltevex.transform;

import com.daltevex.interval.BoundedInterval;

/**
 * Maps an interval onto screenSize pixels: its start to pixel 0 and its end to the last one (the
 * other way round when flipped, as on a y axis).
 */
public class SimpleOneDScreenTransform {

    private final BoundedInterval interval;
    private final boolean flipped;
    private final boolean fullRange;
    private volatile int screenSize;

    /**
     * fullRange maps minimum..maximum instead of start..end.
     */
    public SimpleOneDScreenTransform(BoundedInterval interval, int screenSize, boolean flipped, boolean fullRange) {
        this.interval = interval;
        this.screenSize = screenSize;
        this.flipped = flipped;
        this.fullRange = fullRange;
    }

    public BoundedInterval getInterval() {
        return interval;
    }

    public int getScreenSize() {
        return screenSize;
    }

    public void setScreenSize(int screenSize) {
        this.screenSize = screenSize;
    }

    private double getWorldStart() {
        return fullRange ? interval.getMinimum() : interval.getStart();
    }

    private double getWorldEnd() {
        return fullRange ? interval.getMaximum() : interval.getEnd();
    }

    /**
     * Pixels per world unit; an empty interval counts as one unit long.
     */
    public double getScale() {
        double extent = getWorldEnd() - getWorldStart();
        return screenSize / (extent == 0 ? 1 : extent);
    }

    public int worldToScreen(double value) {
        // The interval's centre goes to the screen's centre, so that a scale other than the
        // fitting one still centres the range; flipped counts from the other end.
        double pixel = screenSize / 2.0 + (value - (getWorldStart() + getWorldEnd()) / 2) * getScale();
        return (int) Math.round(flipped ? screenSize - pixel : pixel);
    }

    public Double screenToWorld(int screen) {
        // The inverse of worldToScreen, without the rounding.
        double pixel = flipped ? screenSize - screen : screen;
        return (getWorldStart() + getWorldEnd()) / 2 + (pixel - screenSize / 2.0) / getScale();
    }
}
