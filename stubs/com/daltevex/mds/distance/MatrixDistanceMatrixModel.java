// Small replacement of the com.daltevex.mds.distance support library, written from its callers.

package com.daltevex.mds.distance;

import com.daltevex.data.matrix.CacheMatrixModel;
import com.daltevex.data.matrix.MatrixModel;

/**
 * The distances between the rows of one matrix and the rows of another: cell (i, j) is the
 * distance of row i of the first to row j of the second, computed when asked.
 */
public class MatrixDistanceMatrixModel implements MatrixModel {
    private final double[][] a;
    private final double[][] b;
    private final EuclideanDistanceStrategy strategy;

    public MatrixDistanceMatrixModel(MatrixModel a, MatrixModel b, EuclideanDistanceStrategy strategy) {
        // The rows are read once, not again for every distance.
        this.a = new CacheMatrixModel(a).getRows();
        // A matrix measured against itself shares the one copy of its rows.
        this.b = b == a ? this.a : new CacheMatrixModel(b).getRows();
        this.strategy = strategy;
    }

    public int getRowCount() {
        return a.length;
    }

    public int getColumnCount() {
        return b.length;
    }

    public double getValue(int row, int column) {
        return strategy.distance(a[row], b[column]);
    }
}
