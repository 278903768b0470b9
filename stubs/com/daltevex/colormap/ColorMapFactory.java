// Small replacement of the com.daltevex.colormap support library, written from its callers.

package com.daltevex.colormap;

import com.daltevex.molap.dataframe.DataFrame;

import java.util.List;

/**
 * Creates colour maps of native colours.
 *
 * @param <Col> the native colour type
 */
public interface ColorMapFactory<Col> {

    /**
     * The colour map of a column of a frame: a continuous map over the column's range for numbers,
     * a palette over the sorted distinct values for categories (and for integer columns with few
     * distinct values).
     */
    <C> MutableColorMap<Col> createColorMap(DataFrame<?, C, ?> frame, C column);

    /**
     * A continuous map from minimum to maximum.
     */
    MutableColorMap<Col> createContinuousColorMap(double minimum, double maximum);

    /**
     * A palette over the given values, in their order.
     */
    MutableColorMap<Col> createCategoricalColorMap(List<?> values);
}
