package com.daltevex.high_d.parallelcoordinatesmatrix;

/**
 * Handles the input on one parallel-coordinates matrix view at a time.
 */
public interface ParallelCoordinatesMatrixController {
    void setView(ParallelCoordinatesMatrixView view);
}
