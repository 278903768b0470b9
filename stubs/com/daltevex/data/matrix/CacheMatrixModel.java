// Small replacement of the com.daltevex.data.matrix support library, written from its callers.

package com.daltevex.data.matrix;

/**
 * A copy of a matrix held in memory.
 */
public class CacheMatrixModel implements MatrixModel {
    private final double[][] values;

    public CacheMatrixModel(MatrixModel matrix) {
        values = new double[matrix.getRowCount()][matrix.getColumnCount()];
        for (int i = 0; i < values.length; i++) {
            for (int j = 0; j < values[i].length; j++) {
                values[i][j] = matrix.getValue(i, j);
            }
        }
    }

    public int getRowCount() {
        return values.length;
    }

    public int getColumnCount() {
        return values.length == 0 ? 0 : values[0].length;
    }

    public double getValue(int row, int column) {
        return values[row][column];
    }

    /**
     * The values as an array of rows (the array itself, not a copy).
     */
    public double[][] getRows() {
        return values;
    }
}
