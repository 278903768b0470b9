package com.daltevex.high_d.axis;

/**
 * Told whenever an axis changes its bounds or its interval.
 */
public interface AxisListener {
    void axisChanged();
}
