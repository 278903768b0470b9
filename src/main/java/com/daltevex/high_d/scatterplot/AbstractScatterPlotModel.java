package com.daltevex.high_d.scatterplot;

import com.daltevex.molap.dataframe.DataFrame;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the listeners of a scatter-plot model.
 */
public abstract class AbstractScatterPlotModel<Color, Row, C> implements ScatterPlotModel<Color, Row, C> {
    private final List<ScatterPlotListener> listeners = new CopyOnWriteArrayList<ScatterPlotListener>();

    public void addScatterPlotListener(ScatterPlotListener listener) {
        listeners.add(listener);
    }

    public void removeScatterPlotListener(ScatterPlotListener listener) {
        listeners.remove(listener);
    }

    /**
     * Tells every listener; it may be called from any thread.
     */
    protected void firedScatterPlotChanged() {
        for (ScatterPlotListener listener : listeners) {
            listener.scatterPlotChanged();
        }
    }

    /**
     * None, unless a subclass has notes.
     */
    public DataFrame<Row, ?, ?> getAnnotationDataFrame() {
        return null;
    }
}
