package com.daltevex.high_d.parallelcoordinates.geometry;

/**
 * How a row is drawn between two neighbouring axes: straight segments, or smooth curves that leave
 * and reach each axis horizontally.
 */
public enum Geometry {
    Polylines, Polycurves
}
