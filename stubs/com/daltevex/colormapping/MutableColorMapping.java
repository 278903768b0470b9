// Small replacement of the com.daltevex.colormapping support library, written from its callers.

package com.daltevex.colormapping;

import com.daltevex.colormap.MutableColorMap;
import com.daltevex.selection.MutableSingleSelection;

/**
 * Colours rows by the value they have in one column of a frame, the colour column, through that
 * column's colour map. The colour column is the one selected in {@link #getColorSelection()};
 * with nothing selected there is no colour mapping and rows have no colour.
 *
 * @param <Col> the native colour type
 * @param <R>   the row key type
 * @param <C>   the column key type
 */
public interface MutableColorMapping<Col, R, C> {

    /**
     * The selection of the colour column; select a column to colour by it, clear it to stop.
     */
    MutableSingleSelection<C> getColorSelection();

    /**
     * The colour map of a column (created on first use), null for null or an unknown column.
     */
    MutableColorMap<Col> getCurrentColorMap(Object column);

    /**
     * The colour of a row from the colour column's map, null without a colour column.
     */
    Col getColor(R row);

    void addColormappingListener(ColorMappingListener<R, C> listener);
}
