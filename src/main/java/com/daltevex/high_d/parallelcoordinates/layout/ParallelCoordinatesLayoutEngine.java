package com.daltevex.high_d.parallelcoordinates.layout;

/**
 * Lays out a parallel-coordinates view for its current size, model and settings.
 */
public interface ParallelCoordinatesLayoutEngine {
    ParallelCoordinatesLayout doLayout(int axisPreferredWidth, int beforeTrackGap, int afterTrackGap);
}
