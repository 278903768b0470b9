// Small replacement of the com.daltevex.data.matrix support library, written from its callers.

package com.daltevex.data.matrix;

/**
 * A matrix of numbers; a missing value is NaN.
 */
public interface MatrixModel {
    int getRowCount();

    int getColumnCount();

    double getValue(int row, int column);
}
