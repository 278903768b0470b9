/*
 * Builds three view settings and stores each in a properties map under its PropertyType: a light
 * colour theme, timing display off, and standard rendering. One listener on that map asks the
 * distributions component for a scheduled redraw whenever any setting changes. setModel records
 * the model, hands it to the component and then calls refresh. The typed getters fetch a property
 * from the map and cast it to the caller's type.
 */
package com.daltevex.high_d.distributions;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.igraphics.colortheme.LightColorTheme;
import com.daltevex.properties.MutableProperties;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertiesListener;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.SimpleProperty;

/**
 * Keeps the view settings, each a property held in {@link #properties} under its
 * {@link DistributionsView.PropertyType}, and hands the model and every setting change on to the
 * distributions component.
 */
public abstract class AbstractDistributionsView<N, Col, Row, Column, Value, Bin> implements DistributionsView<N, Col, Row, Column, Value, Bin> {
    protected final MutableProperties<PropertyType> properties = new MutableProperties<PropertyType>();
    /**
     * Held here as well as in the component; getModel returns this copy.
     */
    private DistributionsModel model;

    public AbstractDistributionsView(CPFactory factory) {
        properties.put(PropertyType.ColorTheme, new SimpleProperty<ColorTheme>(new LightColorTheme(factory)));
        properties.put(PropertyType.ShowTiming, new SimpleProperty<Boolean>(Boolean.FALSE));
        properties.put(PropertyType.Rendering, new SimpleProperty<CPCanvas.Rendering>(CPCanvas.Rendering.Standard));
        properties.addPropertiesListener(new PropertiesListener<PropertyType>() {
            public void propertyChanged(PropertyType propertyType, PropertyEvent event) {
                // The subclass builds the component after this constructor runs.
                if (getDistributionsComponent() != null) {
                    getDistributionsComponent().scheduleUpdate();
                }
            }
        });
    }

    protected abstract DistributionsComponent getDistributionsComponent();

    /**
     * Lays the view out again and repaints it.
     */
    protected abstract void refresh();

    public DistributionsModel getModel() {
        return model;
    }

    public void setModel(DistributionsModel model) {
        this.model = model;
        // The component must exist by now: unlike the listener in the constructor, this line has
        // no null check.
        getDistributionsComponent().setModel(model);
        // The component is given the new model first, so the layout and repaint in refresh see
        // that model.
        refresh();
    }

    private <T> MutableProperty<T> get(PropertyType propertyType) {
        // This cast is unchecked, and T comes from the caller. It holds only because the
        // constructor stores each key with the type its getter below asks for; a mismatch would
        // surface as a ClassCastException where the value is used.
        return (MutableProperty<T>) properties.getProperty(propertyType);
    }

    public MutableProperty<ColorTheme> getColorTheme() {
        return get(PropertyType.ColorTheme);
    }

    public MutableProperty<Boolean> getShowTiming() {
        return get(PropertyType.ShowTiming);
    }

    public MutableProperty<CPCanvas.Rendering> getRendering() {
        return get(PropertyType.Rendering);
    }
}
