// Small replacement of the com.daltevex.molap.dataframe.swing support library, written from its callers.

package com.daltevex.molap.dataframe.swing;

import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DataFrameEvent;
import com.daltevex.molap.dataframe.DataFrameListener;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * A Swing table model over a data frame: table row i is the frame's row at address i and table
 * column j its column at address j. Changes of the frame are passed on as table events (a
 * structure change when the columns changed), on the event dispatch thread.
 */
public class DataFrameTableModel<R, C, V> extends AbstractTableModel {

    private final DataFrame<R, C, V> frame;
    private List<C> columns;

    public DataFrameTableModel(DataFrame<R, C, V> frame) {
        if (frame == null) {
            throw new IllegalArgumentException("The data frame must not be null");
        }
        this.frame = frame;
        this.columns = currentColumns();
        frame.addDataFrameListener(new DataFrameListener<R, C>() {
            @Override
            public void dataFrameChanged(DataFrameEvent<R, C> event) {
                // Table events go out on the event thread, where Swing tables read their model.
                if (SwingUtilities.isEventDispatchThread()) {
                    frameChanged();
                } else {
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            frameChanged();
                        }
                    });
                }
            }
        });
    }

    /**
     * The frame shown.
     */
    public DataFrame<R, C, V> getDataFrame() {
        return frame;
    }

    private List<C> currentColumns() {
        List<C> keys = new ArrayList<C>();
        for (C column : frame.columns()) {
            keys.add(column);
        }
        return keys;
    }

    private void frameChanged() {
        List<C> now = currentColumns();
        // Same column keys: rows or values changed; new keys make the table rebuild its columns.
        if (now.equals(columns)) {
            fireTableDataChanged();
        } else {
            columns = now;
            fireTableStructureChanged();
        }
    }

    @Override
    public int getRowCount() {
        return frame.getRowCount();
    }

    @Override
    public int getColumnCount() {
        return frame.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        return frame.getColumnName(frame.getColumnKey(column));
    }

    @Override
    public Class<?> getColumnClass(int column) {
        Class type = frame.getColumnClass(frame.getColumnKey(column));
        return type != null ? type : Object.class;
    }

    @Override
    public Object getValueAt(int row, int column) {
        return frame.getValueAt(frame.getRowKey(row), frame.getColumnKey(column));
    }
}
