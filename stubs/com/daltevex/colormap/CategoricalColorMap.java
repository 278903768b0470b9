// Small replacement of the com.daltevex.colormap support library, written from its callers.

package com.daltevex.colormap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gives each of a list of values a colour of a palette, in order (the palette repeats when there
 * are more values than colours). Values outside the list have no colour.
 */
public class CategoricalColorMap<Col> implements MutableColorMap<Col> {

    private final Map<Object, Col> colors = new HashMap<Object, Col>();
    private final List<Object> values;

    /**
     * @param values  the categories, in the order they take the palette's colours
     * @param palette the colours; at least one
     */
    public CategoricalColorMap(List<?> values, List<Col> palette) {
        if (palette == null || palette.isEmpty()) {
            throw new IllegalArgumentException("A palette needs at least one colour");
        }
        this.values = new ArrayList<Object>(values);
        for (int i = 0; i < this.values.size(); i++) {
            colors.put(this.values.get(i), palette.get(i % palette.size()));
        }
    }

    @Override
    public Col getColor(Object value) {
        return value == null ? null : colors.get(value);
    }

    @Override
    public String toString() {
        return "CategoricalColorMap" + values;
    }
}
