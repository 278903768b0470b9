// Small replacement of the com.daltevex.mds.distance support library, written from its callers.

package com.daltevex.mds.distance;

import com.daltevex.data.matrix.MatrixModel;

/**
 * A symmetric distance matrix with a zero diagonal, computed once and held in memory (one
 * triangle).
 */
public class CacheDistanceMatrixModel implements MatrixModel {
    private final int n;
    private final double[] triangle;

    public CacheDistanceMatrixModel(MatrixModel distances) {
        n = distances.getRowCount();
        // The triangle has to fit in one array, whose length stays a little under
        // Integer.MAX_VALUE; the count is made in long so that it cannot overflow first.
        if ((long) n * (n - 1) / 2 > Integer.MAX_VALUE - 8) {
            throw new OutOfMemoryError("Too many rows to hold their distances: " + n);
        }
        triangle = new double[n * (n - 1) / 2];
        for (int i = 1; i < n; i++) {
            for (int j = 0; j < i; j++) {
                // Row i's cells left of the diagonal start at i (i - 1) / 2, the number of cells
                // in the rows above it.
                triangle[i * (i - 1) / 2 + j] = distances.getValue(i, j);
            }
        }
    }

    public int getRowCount() {
        return n;
    }

    public int getColumnCount() {
        return n;
    }

    public double getValue(int row, int column) {
        int i = Math.max(row, column);
        // Symmetric: (row, column) and (column, row) share the cell in the larger index's row.
        return row == column ? 0 : triangle[i * (i - 1) / 2 + Math.min(row, column)];
    }
}
