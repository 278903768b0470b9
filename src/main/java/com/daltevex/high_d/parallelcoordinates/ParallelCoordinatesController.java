package com.daltevex.high_d.parallelcoordinates;

import com.daltevex.high_d.interaction.InteractionMode;

/**
 * Turns the pointer and keys on a view into probing, selection and axis moves.
 */
public interface ParallelCoordinatesController {
    InteractionMode getMode();

    void setMode(InteractionMode mode);

    /**
     * Moves the controller's listeners from its current view to the given one; null only detaches.
     */
    void setView(ParallelCoordinatesView view);
}
