package com.daltevex.high_d.filters;

import com.daltevex.format.CPFormat;
import com.daltevex.properties.MutableProperty;

/**
 * A range filter over an ordinal dimension: rows outside the chosen range are filtered.
 */
public interface OrdinalFilterComponent<N, Col, F> {

    enum Orientation {
        Horizontal, Vertical
    }

    enum PropertyType {
        Orientation, Proportional, ShowAxis, ShowCumulative
    }

    MutableProperty<Orientation> getOrientation();

    void setFormat(CPFormat<F> format);

    /**
     * Lets every row through again.
     */
    void reset();

    void setStyleClass(String... styleClass);

    N getNativeComponent();

    int getWidth();

    int getHeight();
}
