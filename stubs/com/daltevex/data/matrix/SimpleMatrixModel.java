// Small replacement of the com.daltevex.data.matrix support library, written from its callers.

package com.daltevex.data.matrix;

import com.daltevex.data.writer.TableModelDataModel;

/**
 * The cells of a data model as numbers, read when asked; a missing or non-numeric cell is NaN.
 */
public class SimpleMatrixModel implements MatrixModel {
    private final TableModelDataModel data;

    public SimpleMatrixModel(TableModelDataModel data) {
        this.data = data;
    }

    public int getRowCount() {
        return data.getRowCount();
    }

    public int getColumnCount() {
        return data.getColumnCount();
    }

    public double getValue(int row, int column) {
        Object value = data.getValue(row, column);
        return value instanceof Number ? ((Number) value).doubleValue() : Double.NaN;
    }
}
