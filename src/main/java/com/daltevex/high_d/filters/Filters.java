package com.daltevex.high_d.filters;

import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.properties.MutableProperty;

/**
 * A categorical filter for every axis of an axis group, each filtering the rows of one subset
 * frame, stacked along the orientation.
 */
public interface Filters<N, Col, R, C, V> {

    enum Orientation {
        Horizontal, Vertical
    }

    enum PropertyType {
        Orientation, ColorTheme, ShowFiltered, InteractionMode
    }

    MutableProperty<ColorTheme<Col>> getColorTheme();

    MutableProperty<Boolean> getShowFiltered();

    void addColumn(C column);

    void removeAllColumns();

    CategoricalFilterComponent<N, Col> getFilterComponent(C column);

    /**
     * Clears every filter.
     */
    void reset();

    void setStyleClass(String... styleClass);

    N getNativeComponent();
}
