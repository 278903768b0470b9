// Small replacement of the com.daltevex.colormapping.implementation support library, written from its callers.

package com.daltevex.colormapping.implementation;

import com.daltevex.colormap.ColorMapFactory;
import com.daltevex.colormap.MutableColorMap;
import com.daltevex.colormapping.ColorMappingListener;
import com.daltevex.colormapping.MutableColorMapping;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DataFrameEvent;
import com.daltevex.molap.dataframe.DataFrameListener;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SimpleSingleSelection;
import com.daltevex.selection.implementation.SingleSelectionEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A colour mapping over one data frame. The colour maps come from a colour map factory, one per
 * column, and are kept until the frame changes. Listeners are told when the colour column is
 * selected or cleared and when the frame changes.
 */
public class SimpleColorMapping<Col, R, C> implements MutableColorMapping<Col, R, C> {

    private final ColorMapFactory<?> factory;
    private final DataFrame<R, C, ?> frame;
    private final MutableSingleSelection<C> colorSelection = new SimpleSingleSelection<C>();
    private final Map<Object, MutableColorMap<Col>> colorMaps = new HashMap<Object, MutableColorMap<Col>>();
    private final List<ColorMappingListener<R, C>> listeners = new CopyOnWriteArrayList<ColorMappingListener<R, C>>();

    /**
     * @param factory creates the colour maps; its colours must be of type Col
     * @param frame   the frame whose columns and rows are coloured
     */
    public SimpleColorMapping(ColorMapFactory<?> factory, DataFrame<R, C, ?> frame) {
        if (factory == null || frame == null) {
            throw new IllegalArgumentException("A colour mapping needs a colour map factory and a data frame");
        }
        this.factory = factory;
        this.frame = frame;
        colorSelection.addSingleSelectionListener(new SingleSelectionListener<C>() {
            @Override
            public void selectionChanged(SingleSelectionEvent<C> event) {
                fireColorMappingChanged();
            }
        });
        frame.addDataFrameListener(new DataFrameListener<R, C>() {
            @Override
            public void dataFrameChanged(DataFrameEvent<R, C> event) {
                // A change of the frame may change the columns' ranges and categories, so every
                // cached map is dropped and rebuilt on its next use.
                synchronized (colorMaps) {
                    colorMaps.clear();
                }
                fireColorMappingChanged();
            }
        });
    }

    @Override
    public MutableSingleSelection<C> getColorSelection() {
        return colorSelection;
    }

    @Override
    public MutableColorMap<Col> getCurrentColorMap(Object column) {
        if (column == null || frame.getColumnAddress(column) < 0) {
            return null;
        }
        synchronized (colorMaps) {
            MutableColorMap<Col> colorMap = colorMaps.get(column);
            if (colorMap == null) {
                // The factory's colour type is not known here; the constructor's caller answers for
                // it being Col. The column is known to the frame, so it is taken as a C.
                colorMap = (MutableColorMap<Col>) factory.createColorMap(frame, (C) column);
                colorMaps.put(column, colorMap);
            }
            return colorMap;
        }
    }

    @Override
    public Col getColor(R row) {
        C column = colorSelection.getSelected();
        if (column == null || !colorSelection.isActive()) {
            return null;
        }
        MutableColorMap<Col> colorMap = getCurrentColorMap(column);
        return colorMap == null ? null : colorMap.getColor(frame.getValueAt(row, column));
    }

    @Override
    public void addColormappingListener(ColorMappingListener<R, C> listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    private void fireColorMappingChanged() {
        for (ColorMappingListener<R, C> listener : listeners) {
            listener.colorMappingChanged();
        }
    }
}
