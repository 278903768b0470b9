// Small replacement of the com.daltevex.mds.distance support library, written from its callers.

package com.daltevex.mds.distance;

import com.daltevex.data.matrix.MatrixModel;

/**
 * Distances scaled so that the mean distance between a sample of rows (up to the given count,
 * evenly spread) is the given target, whatever the scale and dimension of the data.
 */
public class CalibratedDistanceMatrixModel implements MatrixModel {
    private final MatrixModel distances;
    private final double scale;

    public CalibratedDistanceMatrixModel(MatrixModel distances, double target, int samples) {
        this.distances = distances;
        int n = distances.getRowCount();
        int count = Math.min(n, samples);
        double sum = 0;
        int pairs = 0;
        for (int s = 0; s < count; s++) {
            for (int t = s + 1; t < count; t++) {
                // Sample s is row s n / count, so the samples spread evenly over all rows.
                sum += distances.getValue(s * n / count, t * n / count);
                pairs++;
            }
        }
        // Takes the mean sampled distance to the target; distances all zero stay as they are.
        scale = sum > 0 ? target * pairs / sum : 1;
    }

    public int getRowCount() {
        return distances.getRowCount();
    }

    public int getColumnCount() {
        return distances.getColumnCount();
    }

    public double getValue(int row, int column) {
        return distances.getValue(row, column) * scale;
    }
}
