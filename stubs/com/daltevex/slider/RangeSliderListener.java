// Small replacement of the com.daltevex.slider support library, written from its callers.

package com.daltevex.slider;

import java.util.EventListener;

/**
 * Listens to a {@link RangeSliderModel}.
 */
public interface RangeSliderListener extends EventListener {

    /**
     * The low or high value changed.
     */
    void sliderChanged(RangeSliderEvent e);

    /**
     * The minimum or maximum of the scale changed.
     */
    void sliderScaleChanged(RangeSliderEvent e);
}
