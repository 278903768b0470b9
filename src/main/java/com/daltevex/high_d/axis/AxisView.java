package com.daltevex.high_d.axis;

/**
 * A view of one axis, shown through its native component.
 */
public interface AxisView<N> {
    N getNativeComponent();

    AxisModel getModel();

    int getBeforeTrackGap();

    int getAfterTrackGap();
}
