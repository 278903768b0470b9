// Small replacement of the com.daltevex.visual support library, written from its callers.

package com.daltevex.visual;

import com.daltevex.coloring.MutableColoring;
import com.daltevex.coloring.SimpleColoring;
import com.daltevex.colormapping.MutableColorMapping;
import com.daltevex.filter.MutableFilter;
import com.daltevex.filter.SimpleFilter;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.implementation.SimpleSelection;
import com.daltevex.selection.implementation.SimpleSingleSelection;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A visual over some objects and a colour mapping, with its own new probing, selection, filter
 * and coloring.
 */
public class SimpleVisual<Col, R, C> implements Visual<Col, R, C> {

    private final VisualObjects<R> objects;
    private final MutableColorMapping<Col, R, C> colorMapping;
    private final MutableSingleSelection<R> probing = new SimpleSingleSelection<R>();
    private final MutableSelection<R> selection = new SimpleSelection<R>();
    private final MutableFilter<R> filter = new SimpleFilter<R>();
    private final MutableColoring<Col, R> coloring = new SimpleColoring<Col, R>();

    public SimpleVisual(VisualObjects<R> objects, MutableColorMapping<Col, R, C> colorMapping) {
        if (objects == null || colorMapping == null) {
            throw new IllegalArgumentException("A visual needs its objects and a colour mapping");
        }
        this.objects = objects;
        this.colorMapping = colorMapping;
    }

    @Override
    public MutableSingleSelection<R> getProbing() {
        return probing;
    }

    @Override
    public MutableSelection<R> getSelection() {
        return selection;
    }

    @Override
    public MutableFilter<R> getFilter() {
        return filter;
    }

    @Override
    public MutableColorMapping<Col, R, C> getColorMapping() {
        return colorMapping;
    }

    @Override
    public MutableColoring<Col, R> getColoring() {
        return coloring;
    }

    @Override
    public VisualObjects<R> getActive() {
        return objects;
    }

    @Override
    public Iterable<R> getVisible() {
        return new Iterable<R>() {
            @Override
            public Iterator<R> iterator() {
                return new Iterator<R>() {
                    private int index;
                    private R next;
                    private boolean ready;

                    @Override
                    public boolean hasNext() {
                        // Skips filtered objects until an unfiltered one is found; ready tells that
                        // next holds it, so calling hasNext again does not move on. The filter is
                        // read as the iteration goes.
                        while (!ready && index < objects.getObjectCount()) {
                            R candidate = objects.getObject(index++);
                            if (!filter.isFiltered(candidate)) {
                                next = candidate;
                                ready = true;
                            }
                        }
                        return ready;
                    }

                    @Override
                    public R next() {
                        if (!hasNext()) {
                            throw new NoSuchElementException();
                        }
                        ready = false;
                        return next;
                    }

                    @Override
                    public void remove() {
                        throw new UnsupportedOperationException();
                    }
                };
            }
        };
    }

    @Override
    public Col getColor(R row) {
        Col color = coloring.getColor(row);
        return color != null ? color : colorMapping.getColor(row);
    }
}
