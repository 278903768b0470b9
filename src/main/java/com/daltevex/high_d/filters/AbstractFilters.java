/*
 * Keeps the subset frame, visual, axis group and reducer that a subclass builds its filters from,
 * together with the view's shared settings in one property map. setModel swaps the order listener
 * over to the new group, stores the four model parts and then rebuilds once. After that, each
 * change to the group's axis order leads to the same full rebuild through updateAxis, which reads
 * the fields stored here.
 */
package com.daltevex.high_d.filters;

import com.daltevex.crossplatform.CPFactory;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.interaction.InteractionMode;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.igraphics.colortheme.LightColorTheme;
import com.daltevex.molap.subset.Reducer;
import com.daltevex.molap.subset.SubsetDataFrame;
import com.daltevex.order.OrderEvent;
import com.daltevex.order.OrderListener;
import com.daltevex.properties.MutableProperties;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.SimpleProperty;
import com.daltevex.visual.Visual;

/**
 * Holds the model and the settings of a filters view; the filters are built again whenever the
 * axis order of the group changes.
 */
public abstract class AbstractFilters<N, Col, R, C, V> implements Filters<N, Col, R, C, V> {
    /**
     * Holds orientation, colour theme, filtered-bar visibility and interaction mode, keyed by
     * PropertyType; the getters below read them through get().
     */
    protected final MutableProperties<PropertyType> properties = new MutableProperties<PropertyType>();
    /**
     * These four fields stay null until the first setModel.
     */
    protected SubsetDataFrame<R, C, V> subsetDataFrame;
    protected Visual<Col, R, C> visual;
    protected AxisGroupModel<R, C> root;
    protected Reducer<R, V> reducer;

    /**
     * All four callbacks ignore the event and rebuild everything, so a reorder, a visibility
     * change, an addition or a removal each lead to filters built from the group's current order.
     */
    private final OrderListener<AxisModel<R, C>> orderListener = new OrderListener<AxisModel<R, C>>() {
        public void orderChanged(OrderEvent<AxisModel<R, C>> event) {
            updateAxis();
        }

        public void orderVisibility(OrderEvent<AxisModel<R, C>> event) {
            updateAxis();
        }

        public void orderAdded(OrderEvent<AxisModel<R, C>> event) {
            updateAxis();
        }

        public void orderRemoved(OrderEvent<AxisModel<R, C>> event) {
            updateAxis();
        }
    };

    public AbstractFilters(CPFactory factory) {
        properties.put(PropertyType.Orientation, new SimpleProperty<Orientation>(Orientation.Horizontal));
        properties.put(PropertyType.ColorTheme, new SimpleProperty<ColorTheme<Col>>(new LightColorTheme<Col>(factory)));
        properties.put(PropertyType.ShowFiltered, new SimpleProperty<Boolean>(Boolean.TRUE));
        // Probing is the starting interaction mode.
        properties.put(PropertyType.InteractionMode, new SimpleProperty<InteractionMode>(InteractionMode.Probing));
    }

    public void setModel(SubsetDataFrame<R, C, V> subsetDataFrame, Visual<Col, R, C> visual, AxisGroupModel<R, C> root, Reducer<R, V> reducer) {
        // The order listener moves from the old root to the new one, so only the shown group's
        // order rebuilds the filters.
        if (this.root != null) {
            this.root.getAxisOrder().removeOrderListener(orderListener);
        }
        this.subsetDataFrame = subsetDataFrame;
        this.visual = visual;
        this.root = root;
        this.reducer = reducer;
        // A null root throws here, after the fields have already been replaced and the old
        // listener removed.
        root.getAxisOrder().addOrderListener(orderListener);
        // Runs only after all four fields are set, so updateAxis builds from the new model.
        updateAxis();
    }

    /**
     * Builds a filter for every axis of the root, in axis order.
     */
    protected abstract void updateAxis();

    /**
     * Unchecked cast: the caller's T must match the value stored under that type, for example
     * Orientation for PropertyType.Orientation, or a ClassCastException shows up where the value
     * is used.
     */
    private <T> MutableProperty<T> get(PropertyType propertyType) {
        return (MutableProperty<T>) properties.getProperty(propertyType);
    }

    public MutableProperty<Orientation> getOrientation() {
        return get(PropertyType.Orientation);
    }

    public MutableProperty<ColorTheme<Col>> getColorTheme() {
        return get(PropertyType.ColorTheme);
    }

    public MutableProperty<Boolean> getShowFiltered() {
        return get(PropertyType.ShowFiltered);
    }

    public MutableProperty<InteractionMode> getInteractionMode() {
        return get(PropertyType.InteractionMode);
    }
}
