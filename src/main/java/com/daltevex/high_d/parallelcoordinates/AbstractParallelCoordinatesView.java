/*
 * Keeps the plot's view settings as properties in one map keyed by property type, fills that map
 * with defaults when built, and reads them back through typed getters. It also passes header drags
 * and header clicks on to the registered drag and header listeners. The rows, the canvas and the
 * model are left to subclasses.
 */
package com.daltevex.high_d.parallelcoordinates;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.high_d.axis.Alignment;
import com.daltevex.high_d.axis.AxisView;
import com.daltevex.high_d.parallelcoordinates.geometry.Geometry;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.igraphics.colortheme.LightColorTheme;
import com.daltevex.properties.MutableProperties;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.SimpleProperty;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the view settings, each a property held in {@link #properties} under its
 * {@link ParallelCoordinatesView.PropertyType}, and hands header drags and clicks on to the drag
 * and header listeners.
 */
public abstract class AbstractParallelCoordinatesView<N, Color, Row, Column> implements ParallelCoordinatesView<N, Color, Row, Column> {
    /**
     * Each key that a getter below reads is put in the constructor, so those getters find a
     * property from the start.
     */
    protected final MutableProperties<PropertyType> properties = new MutableProperties<PropertyType>();
    /**
     * A copy-on-write list lets a listener add or remove listeners while a dispatch loop runs; the
     * loop keeps going over the list as it stood when it began.
     */
    private final List<DragListener> dragListeners = new CopyOnWriteArrayList<DragListener>();
    private final List<HeaderListener> headerListeners = new CopyOnWriteArrayList<HeaderListener>();

    /**
     * Defaults: polylines, a light theme, filtered rows shown, standard rendering, no
     * antialiasing, centred axes, column size 50, tooltips and probed values on, timing off.
     */
    public AbstractParallelCoordinatesView(CPFactory factory) {
        properties.put(PropertyType.Geometry, new SimpleProperty<Geometry>(Geometry.Polylines));
        properties.put(PropertyType.ColorTheme, new SimpleProperty<ColorTheme>(new LightColorTheme(factory)));
        properties.put(PropertyType.ShowTiming, new SimpleProperty<Boolean>(Boolean.FALSE));
        properties.put(PropertyType.ShowFiltered, new SimpleProperty<Boolean>(Boolean.TRUE));
        properties.put(PropertyType.Rendering, new SimpleProperty<CPCanvas.Rendering>(CPCanvas.Rendering.Standard));
        properties.put(PropertyType.Antialiasing, new SimpleProperty<Boolean>(Boolean.FALSE));
        properties.put(PropertyType.Alignment, new SimpleProperty<Alignment>(Alignment.Center));
        properties.put(PropertyType.ColumnSize, new SimpleProperty<Integer>(50));
        properties.put(PropertyType.Tooltip, new SimpleProperty<Boolean>(Boolean.TRUE));
        properties.put(PropertyType.ShowProbedValues, new SimpleProperty<Boolean>(Boolean.TRUE));
    }

    /**
     * The cast is unchecked, so T comes only from the caller's declared type; if it does not match
     * the stored property, the error surfaces where the value is used.
     */
    private <T> MutableProperty<T> get(PropertyType propertyType) {
        return (MutableProperty<T>) properties.getProperty(propertyType);
    }

    public MutableProperty<Geometry> getGeometry() {
        return get(PropertyType.Geometry);
    }

    public MutableProperty<ColorTheme> getColorTheme() {
        return get(PropertyType.ColorTheme);
    }

    /**
     * Unlike the other settings, the colour-theme property itself can be replaced here, not only
     * its value.
     */
    public void setColorTheme(MutableProperty<ColorTheme> colorTheme) {
        properties.replaceProperty(PropertyType.ColorTheme, colorTheme);
    }

    public MutableProperty<Boolean> getShowFiltered() {
        return get(PropertyType.ShowFiltered);
    }

    public MutableProperty<CPCanvas.Rendering> getRendering() {
        return get(PropertyType.Rendering);
    }

    public MutableProperty<Boolean> getAntialiasing() {
        return get(PropertyType.Antialiasing);
    }

    public MutableProperty<Alignment> getAlignment() {
        return get(PropertyType.Alignment);
    }

    public MutableProperty<Integer> getColumnSize() {
        return get(PropertyType.ColumnSize);
    }

    public MutableProperty<Boolean> getTooltip() {
        return get(PropertyType.Tooltip);
    }

    public MutableProperty<Boolean> getShowProbedValues() {
        return get(PropertyType.ShowProbedValues);
    }

    public void addDragListener(DragListener dragListener) {
        dragListeners.add(dragListener);
    }

    public void removeDragListener(DragListener dragListener) {
        dragListeners.remove(dragListener);
    }

    public void addHeaderListener(HeaderListener headerListener) {
        headerListeners.add(headerListener);
    }

    public void removeHeaderListener(HeaderListener headerListener) {
        headerListeners.remove(headerListener);
    }

    /**
     * Each drag call goes to every registered drag listener, in the order they were added; with
     * none registered, it does nothing.
     */
    public void startDragging(AxisView axisView) {
        for (DragListener dragListener : dragListeners) {
            dragListener.startDragging(axisView);
        }
    }

    public void stopDragging(AxisView axisView) {
        for (DragListener dragListener : dragListeners) {
            dragListener.stopDragging(axisView);
        }
    }

    /**
     * The offset dx is passed to each listener unchanged; this class keeps no axis positions of
     * its own.
     */
    public void dragAxisTo(AxisView axisView, int dx) {
        for (DragListener dragListener : dragListeners) {
            dragListener.dragAxisTo(axisView, dx);
        }
    }

    /**
     * The click count is passed on as it came, so a single click and a double click reach the same
     * listeners with 1 and 2.
     */
    public void headerSelected(AxisView axisView, int clickCount) {
        for (HeaderListener headerListener : headerListeners) {
            headerListener.headerSelected(axisView, clickCount);
        }
    }
}
