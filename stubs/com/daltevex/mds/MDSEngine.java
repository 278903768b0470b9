// Small replacement of the com.daltevex.mds support library, written from its callers.

package com.daltevex.mds;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A thread that moves the points of a layout, one iteration after the other, until it has made
 * its iterations, the layout no longer improves or it is asked to stop. It tells its listeners
 * after each iteration and at the end.
 */
public abstract class MDSEngine extends Thread {
    protected final MutableMDSModel model;
    private final int length;
    private final List<MDSEngineListener> listeners = new CopyOnWriteArrayList<MDSEngineListener>();
    private volatile boolean stopped;

    protected MDSEngine(MutableMDSModel model, int length) {
        super("MDS engine");
        setDaemon(true);
        this.model = model;
        this.length = length;
    }

    /**
     * Makes one iteration; false when the layout no longer improves.
     */
    protected abstract boolean iterate();

    /**
     * Runs before the first iteration, on the engine's thread.
     */
    protected abstract void prepare();

    public void startEngine() {
        start();
    }

    /**
     * Stops the engine after its current iteration and waits for that iteration to end, so the
     * layout no longer changes once this returns.
     */
    public void stopEngine() {
        stopped = true;
        // The engine's own thread, stopping from a listener, cannot wait for itself.
        if (Thread.currentThread() != this) {
            try {
                join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public void run() {
        MDSEngineEvent event = new MDSEngineEvent(this);
        // Fewer than two points have no layout to find.
        if (model.getRowCount() > 1) {
            prepare();
            for (int i = 0; i < length && !stopped && iterate(); i++) {
                for (MDSEngineListener listener : listeners) {
                    listener.engineIterated(event);
                }
            }
        }
        // Listeners hear of the end even when no iteration ran.
        for (MDSEngineListener listener : listeners) {
            listener.engineFinished(event);
        }
    }

    public void addEngineListener(MDSEngineListener listener) {
        listeners.add(listener);
    }

    public void removeEngineListener(MDSEngineListener listener) {
        listeners.remove(listener);
    }

    /**
     * The points of the layout as rows of (x, y).
     */
    protected double[][] getCoordinates() {
        double[][] coordinates = new double[model.getRowCount()][];
        for (int i = 0; i < coordinates.length; i++) {
            coordinates[i] = new double[]{model.getX(i), model.getY(i)};
        }
        return coordinates;
    }

    protected void setCoordinates(double[][] coordinates) {
        for (int i = 0; i < coordinates.length; i++) {
            model.setLocation(i, coordinates[i][0], coordinates[i][1]);
        }
    }
}
