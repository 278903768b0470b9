package com.daltevex.high_d.parallelcoordinates;

/**
 * Told when the rows of a parallel-coordinates model change.
 */
public interface ParallelCoordinatesListener {
    void parallelCoordinatesChanged();
}
