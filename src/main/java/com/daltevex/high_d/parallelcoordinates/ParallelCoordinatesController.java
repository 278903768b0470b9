package com.daltevex.high_d.parallelcoordinates;

import com.daltevex.high_d.interaction.InteractionMode;

/**
 * Turns the pointer and keys on a view into probing, selection and axis moves.
 */
public interface ParallelCoordinatesController {
    InteractionMode getMode();

    void setMode(InteractionMode mode);
}
