package com.daltevex.high_d.parallelcoordinates;

/**
 * The settings a parallel-coordinates model is made with. The default model needs none beyond its
 * defaults, so this holds none yet.
 */
public class DefaultParallelCoordinatesSettings {
}
