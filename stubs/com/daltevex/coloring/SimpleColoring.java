// Small replacement of the com.daltevex.coloring support library, written from its callers.

package com.daltevex.coloring;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A coloring that keeps the explicit colours in a map and tells its listeners about every change.
 */
public class SimpleColoring<Col, R> implements MutableColoring<Col, R> {

    private final Map<R, Col> colors = new HashMap<R, Col>();
    private final List<ColoringListener<Col, R>> listeners = new CopyOnWriteArrayList<ColoringListener<Col, R>>();

    @Override
    public synchronized Col getColor(R row) {
        return colors.get(row);
    }

    @Override
    public void setColor(R row, Col color) {
        List<R> affected = new ArrayList<R>(1);
        synchronized (this) {
            Col old = color == null ? colors.remove(row) : colors.put(row, color);
            if (old == null ? color != null : !old.equals(color)) {
                affected.add(row);
            }
        }
        fire(affected);
    }

    @Override
    public void clear() {
        List<R> affected;
        synchronized (this) {
            affected = new ArrayList<R>(colors.keySet());
            colors.clear();
        }
        fire(affected);
    }

    @Override
    public void addColoringListener(ColoringListener<Col, R> listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeColoringListener(ColoringListener<Col, R> listener) {
        listeners.remove(listener);
    }

    private void fire(List<R> affected) {
        if (affected.isEmpty()) {
            return;
        }
        ColoringEvent<Col, R> event = new ColoringEvent<Col, R>(this, affected);
        for (ColoringListener<Col, R> listener : listeners) {
            listener.coloringChanged(event);
        }
    }
}
