/*
 * The settings start as a light colour theme with timing and antialiasing off, and any change to
 * one of them asks the subclass to draw the rows again. Attaching a model moves the order listener
 * from the old model's axis order to the new one, hands the model to the component, and then
 * updates. After that, each change to the axis order both redraws the rows and lays the view out
 * again.
 */
package com.daltevex.high_d.scatterplotmatrix;

import com.daltevex.crossplatform.CPFactory;
import com.daltevex.high_d.parallelcoordinatesmatrix.ScatterPlotMatrixComponent;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.igraphics.colortheme.LightColorTheme;
import com.daltevex.order.OrderEvent;
import com.daltevex.order.OrderListener;
import com.daltevex.properties.MutableProperties;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertiesListener;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.SimpleProperty;
import com.daltevex.rubberband.RubberBandModel;

/**
 * Keeps the view settings, each a property held in {@link #properties} under its
 * {@link ScatterPlotMatrixView.PropertyType}, and draws the matrix again when a setting or the
 * model's axis order changes.
 */
public abstract class AbstractScatterPlotMatrixView<N, Color, Row, Column> implements ScatterPlotMatrixView<N, Color, Row, Column> {
    protected final MutableProperties<PropertyType> properties = new MutableProperties<PropertyType>();
    private final RubberBandModel rubberBand = new RubberBandModel();
    private ScatterPlotMatrixModel model;

    /**
     * All four order events are handled alike, since any reorder, show, hide, add or remove of an
     * axis moves the cells and the headers.
     */
    private final OrderListener orderListener = new OrderListener() {
        public void orderChanged(OrderEvent event) {
            update();
        }

        public void orderVisibility(OrderEvent event) {
            update();
        }

        public void orderAdded(OrderEvent event) {
            update();
        }

        public void orderRemoved(OrderEvent event) {
            update();
        }
    };

    public AbstractScatterPlotMatrixView(CPFactory factory) {
        properties.put(PropertyType.ColorTheme, new SimpleProperty<ColorTheme>(new LightColorTheme(factory)));
        properties.put(PropertyType.ShowTiming, new SimpleProperty<Boolean>(Boolean.FALSE));
        properties.put(PropertyType.Antialiasing, new SimpleProperty<Boolean>(Boolean.FALSE));
        // A setting change only redraws the rows; no layout refresh is asked for here.
        properties.addPropertiesListener(new PropertiesListener<PropertyType>() {
            public void propertyChanged(PropertyType key, PropertyEvent event) {
                createOverplots();
            }
        });
    }

    protected abstract ScatterPlotMatrixComponent getScatterPlotMatrixComponent();

    /**
     * Lays the headers out again and repaints, now or once the view can be seen.
     */
    protected abstract void refresh();

    /**
     * Draws the rows again, a moment later.
     */
    public abstract void createOverplots();

    /**
     * Both steps are needed: the rows are drawn for the axes' old cells until dropped, and the
     * headers only move on refresh.
     */
    private void update() {
        createOverplots();
        refresh();
    }

    public ScatterPlotMatrixModel getModel() {
        return model;
    }

    public void setModel(ScatterPlotMatrixModel model) {
        // Unhooking first keeps a replaced model's order changes from updating this view; a null
        // model is allowed and attaches nothing.
        if (this.model != null) {
            this.model.getAxisGroupModel().getAxisOrder().removeOrderListener(orderListener);
        }
        this.model = model;
        if (model != null) {
            model.getAxisGroupModel().getAxisOrder().addOrderListener(orderListener);
        }
        // The component gets the model before the update, so the redraw and the layout both use
        // the new one.
        getScatterPlotMatrixComponent().setModel(model);
        update();
    }

    private <T> MutableProperty<T> get(PropertyType propertyType) {
        // The cast is unchecked: T must match the value type stored under that key in the
        // constructor, or a ClassCastException comes at use.
        return (MutableProperty<T>) properties.getProperty(propertyType);
    }

    public MutableProperty<ColorTheme> getColorTheme() {
        return get(PropertyType.ColorTheme);
    }

    public MutableProperty<Boolean> getShowTiming() {
        return get(PropertyType.ShowTiming);
    }

    public MutableProperty<Boolean> getAntialiasing() {
        return get(PropertyType.Antialiasing);
    }

    public RubberBandModel getRubberBand() {
        return rubberBand;
    }
}
