/*
 * Default settings are stored in the property map once, in the constructor. Each typed getter
 * looks its key up there and casts the result, so a getter works only for keys the constructor
 * filled. The selection mode is a plain field beside the map, read and written with no
 * notification.
 */
package com.daltevex.high_d.table;

import com.daltevex.crossplatform.CPFactory;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.igraphics.colortheme.LightColorTheme;
import com.daltevex.properties.MutableProperties;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.SimpleProperty;

/**
 * Keeps the table settings, each a property held in {@link #properties} under its
 * {@link Table.PropertyType}, and the selection mode of the last press (whether a drag with the
 * multiple-selection key adds rows or takes them away).
 */
public abstract class AbstractTable<N, Color, Format, R, C, V> implements Table<N, Color, Format, R, C, V> {
    protected final MutableProperties<PropertyType> properties = new MutableProperties<PropertyType>();
    /**
     * Starts true until the first press sets it.
     */
    private boolean selectionMode = true;

    public AbstractTable(CPFactory factory) {
        properties.put(PropertyType.ShowFiltered, new SimpleProperty<Boolean>(Boolean.TRUE));
        properties.put(PropertyType.ShowDistribution, new SimpleProperty<Boolean>(Boolean.FALSE));
        properties.put(PropertyType.Style, new SimpleProperty<Style>(Style.Plain));
        // The default theme is the light one, built with the platform factory so its colours are
        // of the platform's Color type.
        properties.put(PropertyType.ColorTheme, new SimpleProperty<ColorTheme<Color>>(new LightColorTheme(factory)));
    }

    /**
     * Unchecked cast: the caller's T must match the type put under that key in the constructor, or
     * a ClassCastException shows up later where the value is used.
     */
    private <T> MutableProperty<T> get(PropertyType propertyType) {
        return (MutableProperty<T>) properties.getProperty(propertyType);
    }

    public MutableProperty<Boolean> getShowFiltered() {
        return get(PropertyType.ShowFiltered);
    }

    public MutableProperty<Boolean> getShowDistribution() {
        return get(PropertyType.ShowDistribution);
    }

    public MutableProperty<Style> getStyle() {
        return get(PropertyType.Style);
    }

    public MutableProperty<ColorTheme<Color>> getColorTheme() {
        return get(PropertyType.ColorTheme);
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }
}
