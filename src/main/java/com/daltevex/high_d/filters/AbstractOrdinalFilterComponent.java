/*
 * Stores the ordinal dimension that a range filter works on, along with its settings in a property
 * map for subclasses to draw and filter with.
 */
package com.daltevex.high_d.filters;

import com.daltevex.crossplatform.CPFactory;
import com.daltevex.molap.subset.OrdinalDimension;
import com.daltevex.properties.MutableProperties;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.SimpleProperty;

/**
 * Holds the dimension and the settings of an ordinal filter.
 */
public abstract class AbstractOrdinalFilterComponent<N, F, Col, R, C, V> implements OrdinalFilterComponent<N, Col, F> {
    protected final MutableProperties<PropertyType> properties = new MutableProperties<PropertyType>();
    protected final OrdinalDimension<R, C, V, ?> dimension;

    public AbstractOrdinalFilterComponent(CPFactory factory, OrdinalDimension<R, C, V, ?> dimension) {
        this.dimension = dimension;
        // Until changed, the orientation is Horizontal and the proportional, axis and cumulative
        // flags are off.
        properties.put(PropertyType.Orientation, new SimpleProperty<Orientation>(Orientation.Horizontal));
        properties.put(PropertyType.Proportional, new SimpleProperty<Boolean>(Boolean.FALSE));
        properties.put(PropertyType.ShowAxis, new SimpleProperty<Boolean>(Boolean.FALSE));
        properties.put(PropertyType.ShowCumulative, new SimpleProperty<Boolean>(Boolean.FALSE));
    }

    public MutableProperty<Orientation> getOrientation() {
        return properties.getProperty(PropertyType.Orientation);
    }
}
