package com.daltevex.high_d.axis.group;

/**
 * The header view of an axis group.
 */
public interface AxisGroupView<N> {
    N getNativeComponent();
}
