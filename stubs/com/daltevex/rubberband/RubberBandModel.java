// Small replacement of the com.daltevex.rubberband support library, written from its callers.

package com.daltevex.rubberband;

import com.daltevex.igraphics.Rectangle2D;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Drives a {@link RubberBand} from mouse positions in screen pixels: a press starts it, drags
 * stretch it, the release stops it. Listeners hear every change.
 */
public class RubberBandModel {

    private final RubberBand rubberBand = new RubberBand();
    private final List<RubberBandListener> listeners = new CopyOnWriteArrayList<RubberBandListener>();

    public RubberBand getRubberBand() {
        return rubberBand;
    }

    /**
     * Starts a band anchored at (x, y), replacing one that is active.
     */
    public void startRubberBand(int x, int y) {
        synchronized (rubberBand) {
            rubberBand.set(true, x, y, x, y);
        }
        // Listeners are told outside the lock, so no listener code runs while the band is locked.
        fireChanged();
    }

    /**
     * Moves the free corner to (x, y). Without an active band it does nothing.
     */
    public void stretchRubberBand(int x, int y) {
        synchronized (rubberBand) {
            // A drag that leaves the free corner where it was fires nothing.
            if (!rubberBand.isActive() || (rubberBand.getEndX() == x && rubberBand.getEndY() == y)) {
                return;
            }
            rubberBand.set(true, rubberBand.getStartX(), rubberBand.getStartY(), x, y);
        }
        fireChanged();
    }

    /**
     * Ends the band. Without an active band it does nothing.
     */
    public void stopRubberBand() {
        synchronized (rubberBand) {
            if (!rubberBand.isActive()) {
                return;
            }
            // The corners are kept, so the last band can still be read from getRubberBand().
            rubberBand.set(false, rubberBand.getStartX(), rubberBand.getStartY(), rubberBand.getEndX(), rubberBand.getEndY());
        }
        fireChanged();
    }

    /**
     * The area between the two corners in screen pixels (corners in any order), or null while no
     * band is active.
     */
    public Rectangle2D getRubberBandScreen() {
        synchronized (rubberBand) {
            if (!rubberBand.isActive()) {
                return null;
            }
            int x = Math.min(rubberBand.getStartX(), rubberBand.getEndX());
            int y = Math.min(rubberBand.getStartY(), rubberBand.getEndY());
            int width = Math.abs(rubberBand.getEndX() - rubberBand.getStartX());
            int height = Math.abs(rubberBand.getEndY() - rubberBand.getStartY());
            return new Rectangle2D.Double(x, y, width, height);
        }
    }

    public void addRubberBandListener(RubberBandListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    private void fireChanged() {
        RubberBandEvent event = new RubberBandEvent(this);
        for (RubberBandListener listener : listeners) {
            listener.rubberBandChanged(event);
        }
    }
}
