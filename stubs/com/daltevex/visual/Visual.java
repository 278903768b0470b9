// Small replacement of the com.daltevex.visual support library, written from its callers.

package com.daltevex.visual;

import com.daltevex.coloring.MutableColoring;
import com.daltevex.colormapping.MutableColorMapping;
import com.daltevex.filter.MutableFilter;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;

/**
 * The visual state that linked views share over one set of rows: the probed row, the selected
 * rows, the filter, the colour mapping and the explicit row colours.
 *
 * @param <Col> the native colour type
 * @param <R>   the row key type
 * @param <C>   the column key type
 */
public interface Visual<Col, R, C> {

    /**
     * The row under the pointer (probing), at most one.
     */
    MutableSingleSelection<R> getProbing();

    MutableSelection<R> getSelection();

    MutableFilter<R> getFilter();

    MutableColorMapping<Col, R, C> getColorMapping();

    MutableColoring<Col, R> getColoring();

    /**
     * All the objects (rows) of the visual.
     */
    VisualObjects<R> getActive();

    /**
     * The objects (rows) that the filter does not filter, in object order.
     */
    Iterable<R> getVisible();

    /**
     * The colour of a row: its explicit colour from the coloring if it has one, else its colour
     * from the colour mapping, else null.
     */
    Col getColor(R row);
}
