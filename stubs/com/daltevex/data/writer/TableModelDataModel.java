// Small replacement of the com.daltevex.data.writer support library, written from its callers.

package com.daltevex.data.writer;

import javax.swing.table.TableModel;

/**
 * The rows and columns of a table model, read as the data model that matrices and layouts are
 * built from.
 */
public class TableModelDataModel {
    private final TableModel table;

    public TableModelDataModel(TableModel table) {
        this.table = table;
    }

    public int getRowCount() {
        return table.getRowCount();
    }

    public int getColumnCount() {
        return table.getColumnCount();
    }

    /**
     * The value of a cell, or null when it is missing.
     */
    public Object getValue(int row, int column) {
        return table.getValueAt(row, column);
    }
}
