// Small replacement of the com.daltevex.data.table support library, written from its callers.

package com.daltevex.data.table;

/**
 * Base of the library's table models: a Swing table model (listeners and change events come
 * from {@link javax.swing.table.AbstractTableModel}) whose subclasses give the row and column
 * counts, the column names and classes, and the values.
 */
public abstract class AbstractTableModel extends javax.swing.table.AbstractTableModel {

    public AbstractTableModel() {
        super();
    }
}
