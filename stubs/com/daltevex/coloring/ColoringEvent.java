// Small replacement of the com.daltevex.coloring support library, written from its callers.

package com.daltevex.coloring;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Tells which rows got or lost an explicit colour.
 */
public class ColoringEvent<Col, R> {

    private final MutableColoring<Col, R> coloring;
    private final List<R> affected;

    public ColoringEvent(MutableColoring<Col, R> coloring, Collection<? extends R> affected) {
        this.coloring = coloring;
        this.affected = Collections.unmodifiableList(new ArrayList<R>(affected));
    }

    /** The coloring that changed. */
    public MutableColoring<Col, R> getColoring() {
        return coloring;
    }

    /** The rows whose colour changed. */
    public List<R> getAffected() {
        return affected;
    }
}
