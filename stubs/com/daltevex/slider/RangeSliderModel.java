// Small replacement of the com.daltevex.slider support library, written from its callers.

package com.daltevex.slider;

/**
 * Model of a range slider: a low and a high value inside a minimum..maximum scale.
 * <p>
 * The scale may run backwards (minimum greater than maximum), and low may be greater than high
 * (a crossed, inverted selection); the values are always in the model's own value space.
 */
public interface RangeSliderModel {

    /**
     * @return the value of the min handle
     */
    double getLow();

    /**
     * @return the value of the max handle
     */
    double getHigh();

    /**
     * @return the start of the scale
     */
    double getMinimum();

    /**
     * @return the end of the scale
     */
    double getMaximum();

    /**
     * Moves both handles.
     *
     * @param source who asks for the change; it is the source of the resulting event
     * @param low    the new low value
     * @param high   the new high value
     */
    void setValues(Object source, double low, double high);

    /**
     * Selects the full range of the scale.
     *
     * @param source who asks for the change
     */
    void reset(Object source);

    /**
     * @return true when the selection covers the whole scale
     */
    boolean isFullRange();

    void addSliderListener(RangeSliderListener listener);

    void removeSliderListener(RangeSliderListener listener);
}
