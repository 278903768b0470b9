package com.daltevex.high_d.parallelcoordinates;

import com.daltevex.high_d.axis.AxisView;

/**
 * The parts shown for one axis around its axis view.
 */
public interface AxisComponents {
    AxisView getAxisView();

    void setAxisView(AxisView axisView);
}
