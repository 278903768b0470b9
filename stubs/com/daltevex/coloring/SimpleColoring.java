// Small replacement of the com.daltevex.coloring support library, written from its callers.

package com.daltevex.coloring;

import java.util.HashMap;
import java.util.Map;

/**
 * A coloring that keeps the explicit colours in a map.
 */
public class SimpleColoring<Col, R> implements MutableColoring<Col, R> {

    private final Map<R, Col> colors = new HashMap<R, Col>();

    @Override
    public synchronized Col getColor(R row) {
        return colors.get(row);
    }

    @Override
    public synchronized void setColor(R row, Col color) {
        if (color == null) {
            colors.remove(row);
        } else {
            colors.put(row, color);
        }
    }
}
