// Small replacement of the com.daltevex.mds.spring support library, written from its callers.

package com.daltevex.mds.spring;

import com.daltevex.data.matrix.MatrixModel;
import com.daltevex.mds.MDSEngine;

import java.util.Random;

/**
 * A spring model with neighbour sampling: every point keeps a few neighbours (the points nearest
 * to it in the given distances that it has met) and meets a few random points each iteration.
 * A spring to each of them pulls or pushes the point toward the given distance; the point moves
 * with damped velocity. A random point nearer than its farthest neighbour takes that place.
 */
public class FastNeighbouringSamplingSpringMDSEngine extends MDSEngine {
    private static final int NEIGHBOURS = 5;
    private static final int SAMPLES = 10;
    private static final double STIFFNESS = 0.5 / (NEIGHBOURS + SAMPLES);
    private static final double DAMPING = 0.5;
    private final MatrixModel distances;
    private final Random random = new Random(0);
    private int[][] neighbours;
    private double[] vx;
    private double[] vy;
    private double fx;
    private double fy;

    public FastNeighbouringSamplingSpringMDSEngine(SimpleSpringModel model, MatrixModel distances, int length) {
        super(model, length);
        this.distances = distances;
    }

    @Override
    protected void prepare() {
        int n = model.getRowCount();
        neighbours = new int[n][Math.min(NEIGHBOURS, n - 1)];
        for (int i = 0; i < n; i++) {
            for (int k = 0; k < neighbours[i].length; k++) {
                // The first neighbours are the next points in row order, wrapping around;
                // sampling swaps in nearer ones later.
                neighbours[i][k] = (i + 1 + k) % n;
            }
        }
        vx = new double[n];
        vy = new double[n];
    }

    @Override
    protected boolean iterate() {
        int n = model.getRowCount();
        for (int i = 0; i < n; i++) {
            fx = 0;
            fy = 0;
            int[] near = neighbours[i];
            int farthest = 0;
            for (int k = 0; k < near.length; k++) {
                spring(i, near[k]);
                if (distances.getValue(i, near[k]) > distances.getValue(i, near[farthest])) {
                    farthest = k;
                }
            }
            for (int s = 0; s < SAMPLES; s++) {
                // A random point other than i: drawn among n - 1 points and shifted past i.
                int j = random.nextInt(n - 1);
                j += j >= i ? 1 : 0;
                spring(i, j);
                if (distances.getValue(i, j) < distances.getValue(i, near[farthest]) && !contains(near, j)) {
                    near[farthest] = j;
                }
            }
            // The summed spring force, times the stiffness, adds to the velocity, and the damping
            // halves it each iteration so that the points settle.
            vx[i] = (vx[i] + fx * STIFFNESS) * DAMPING;
            vy[i] = (vy[i] + fy * STIFFNESS) * DAMPING;
            model.setLocation(i, model.getX(i) + vx[i], model.getY(i) + vy[i]);
        }
        // The spring layout never reports that it has settled: it runs all its iterations or
        // until it is stopped.
        return true;
    }

    /**
     * Adds the force of the spring between the points i and j on i.
     */
    private void spring(int i, int j) {
        double dx = model.getX(j) - model.getX(i);
        double dy = model.getY(j) - model.getY(i);
        // f is the stretch relative to the current distance: positive pulls i toward j when they
        // are farther apart than the given distance, negative pushes it away. The floor on d
        // keeps two points in one place from dividing by zero.
        double d = Math.max(Math.hypot(dx, dy), 1E-9);
        double f = (d - distances.getValue(i, j)) / d;
        fx += f * dx;
        fy += f * dy;
    }

    private static boolean contains(int[] values, int value) {
        for (int v : values) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }
}
