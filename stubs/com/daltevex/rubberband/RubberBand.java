// Small replacement of the com.daltevex.rubberband support library, written from its callers.

package com.daltevex.rubberband;

/**
 * The state of a rubber band: whether one is being dragged, and its anchor (start) and moving
 * (end) corners in screen pixels. It is changed through its {@link RubberBandModel}.
 */
public class RubberBand {

    private volatile boolean active;
    private volatile int startX;
    private volatile int startY;
    private volatile int endX;
    private volatile int endY;

    RubberBand() {
    }

    void set(boolean active, int startX, int startY, int endX, int endY) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        // The active flag is written last, so a thread that reads it and then the corners sees
        // corners at least as new as this call's.
        this.active = active;
    }

    /**
     * True from the start of a drag until it stops.
     */
    public boolean isActive() {
        return active;
    }

    public int getStartX() {
        return startX;
    }

    public int getStartY() {
        return startY;
    }

    public int getEndX() {
        return endX;
    }

    public int getEndY() {
        return endY;
    }

    @Override
    public String toString() {
        return "RubberBand[active=" + active + ",start=" + startX + "," + startY + ",end=" + endX + "," + endY + "]";
    }
}
