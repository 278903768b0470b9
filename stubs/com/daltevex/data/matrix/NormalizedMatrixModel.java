// Small replacement of the com.daltevex.data.matrix support library, written from its callers.

package com.daltevex.data.matrix;

import com.daltevex.data.matrix.stat.StatMatrixModel;

/**
 * A matrix with each column z-normalised: (value - mean) / standard deviation. A constant column
 * gives 0 everywhere; a missing value stays NaN.
 */
public class NormalizedMatrixModel implements MatrixModel {
    private final MatrixModel matrix;
    private final StatMatrixModel stats;

    public NormalizedMatrixModel(MatrixModel matrix, StatMatrixModel stats) {
        this.matrix = matrix;
        this.stats = stats;
    }

    public int getRowCount() {
        return matrix.getRowCount();
    }

    public int getColumnCount() {
        return matrix.getColumnCount();
    }

    public double getValue(int row, int column) {
        double deviation = stats.getStandardDeviation(column);
        double centred = matrix.getValue(row, column) - stats.getMean(column);
        // centred * 0 is 0 for a constant column, yet stays NaN for a missing value.
        return deviation == 0 ? centred * 0 : centred / deviation;
    }
}
