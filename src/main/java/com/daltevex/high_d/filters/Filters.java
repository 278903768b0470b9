package com.daltevex.high_d.filters;

import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.interaction.InteractionMode;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.molap.subset.Reducer;
import com.daltevex.molap.subset.SubsetDataFrame;
import com.daltevex.properties.MutableProperty;
import com.daltevex.visual.Visual;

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

    /** Builds the filters of the group's axes over the subset frame; a null reducer counts rows. */
    void setModel(SubsetDataFrame<R, C, V> subsetDataFrame, Visual<Col, R, C> visual, AxisGroupModel<R, C> root, Reducer<R, V> reducer);

    MutableProperty<Orientation> getOrientation();

    MutableProperty<ColorTheme<Col>> getColorTheme();

    MutableProperty<Boolean> getShowFiltered();

    MutableProperty<InteractionMode> getInteractionMode();

    void addColumn(C column);

    void removeAllColumns();

    Iterable<CategoricalFilterComponent<N, Col>> getFilterComponents();

    CategoricalFilterComponent<N, Col> getFilterComponent(C column);

    /** Clears every filter. */
    void reset();

    void setStyleClass(String... styleClass);

    N getNativeComponent();
}
