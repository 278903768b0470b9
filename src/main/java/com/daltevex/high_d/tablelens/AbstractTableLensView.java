/*
 * Defaults for the four settings are put into the property map in the constructor, and a single
 * properties listener calls refresh when any of them changes. The order listener is only built
 * here. Once it is attached to an axis order, each of its four events (reorder, visibility, add
 * and remove) goes through axesChanged, which lays the view out and redraws it, then draws the
 * rows anew. Subclasses supply refresh and createOverplots, so what a change costs depends on
 * them.
 */
package com.daltevex.high_d.tablelens;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.igraphics.colortheme.LightColorTheme;
import com.daltevex.order.OrderEvent;
import com.daltevex.order.OrderListener;
import com.daltevex.properties.MutableProperties;
import com.daltevex.properties.PropertiesListener;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.SimpleProperty;

/**
 * Keeps the view settings as properties under their {@link TableLensView.PropertyType}, and lays
 * the view out and redraws it when a setting changes or axes are moved, shown or hidden.
 */
public abstract class AbstractTableLensView<N, Color, Row, C> implements TableLensView<N, Color, Row, C> {
    protected final MutableProperties<PropertyType> properties = new MutableProperties<PropertyType>();
    /**
     * Volatile so a change made on one thread is seen by the thread that draws.
     */
    private volatile boolean showTiming;

    /**
     * Listens to the axis order of the model.
     */
    protected final OrderListener orderListener = new OrderListener() {
        public void orderChanged(OrderEvent event) {
            axesChanged();
        }

        public void orderVisibility(OrderEvent event) {
            axesChanged();
        }

        public void orderAdded(OrderEvent event) {
            axesChanged();
        }

        public void orderRemoved(OrderEvent event) {
            axesChanged();
        }
    };

    public AbstractTableLensView(CPFactory factory) {
        // The defaults go in before the listener is added, so filling them triggers no refresh.
        properties.put(PropertyType.ColorTheme, new SimpleProperty<ColorTheme>(new LightColorTheme(factory)));
        properties.put(PropertyType.Rendering, new SimpleProperty<CPCanvas.Rendering>(CPCanvas.Rendering.Standard));
        properties.put(PropertyType.RowSize, new SimpleProperty<Integer>(1));
        properties.put(PropertyType.ColumnSize, new SimpleProperty<Integer>(50));
        // One listener serves every key, so a new theme or rendering also only triggers refresh
        // here; drawing the rows again is left to the subclass.
        properties.addPropertiesListener(new PropertiesListener<PropertyType>() {
            public void propertyChanged(PropertyType key, PropertyEvent event) {
                refresh();
            }
        });
    }

    private void axesChanged() {
        refresh();
        createOverplots();
    }

    /**
     * Lays the view out again and repaints it.
     */
    protected abstract void refresh();

    /**
     * Draws the rows again.
     */
    protected abstract void createOverplots();

    /**
     * Unchecked cast; T must match the type stored under that key in the constructor.
     */
    private <T> MutableProperty<T> get(PropertyType propertyType) {
        return (MutableProperty<T>) properties.getProperty(propertyType);
    }

    public MutableProperty<ColorTheme> getColorTheme() {
        return get(PropertyType.ColorTheme);
    }

    public MutableProperty<CPCanvas.Rendering> getRendering() {
        return get(PropertyType.Rendering);
    }

    public MutableProperty<Integer> getRowSize() {
        return get(PropertyType.RowSize);
    }

    public MutableProperty<Integer> getColumnSize() {
        return get(PropertyType.ColumnSize);
    }

    public boolean isShowTiming() {
        return showTiming;
    }

    /**
     * Refreshes even when the value is unchanged.
     */
    public void setShowTiming(boolean showTiming) {
        this.showTiming = showTiming;
        refresh();
    }
}
