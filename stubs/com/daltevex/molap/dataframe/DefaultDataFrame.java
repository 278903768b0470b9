// Small replacement of the com.daltevex.molap.dataframe support library, written from its callers.

package com.daltevex.molap.dataframe;

import java.util.HashMap;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * A data frame over a Swing {@link TableModel}. Row keys are the row indices as {@link Integer}s;
 * column keys are the column names as {@link String}s (a repeated name gets its column number
 * appended, so that keys stay unique). The frame listens to the table model and fires a
 * {@link DataFrameEvent} whenever the model changes.
 * <p>
 * The type parameters are only declared for the callers' convenience: rows are always Integers
 * and columns always Strings.
 */
public class DefaultDataFrame<R, C, V> extends AbstractDataFrame<R, C, V> {

    private final TableModel model;
    private String[] columnKeys;
    private Map<String, Integer> columnAddresses;
    private final Map<Integer, Class> columnClasses = new HashMap<Integer, Class>();

    public DefaultDataFrame(TableModel model) {
        if (model == null) {
            throw new IllegalArgumentException("The table model must not be null");
        }
        this.model = model;
        buildColumnKeys();
        model.addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                // Any change drops the cached column classes; the keys are rebuilt only when the
                // header changed or the column count differs.
                synchronized (columnClasses) {
                    columnClasses.clear();
                }
                if (e == null || e.getFirstRow() == TableModelEvent.HEADER_ROW
                        || columnKeys.length != DefaultDataFrame.this.model.getColumnCount()) {
                    buildColumnKeys();
                }
                fireDataFrameChanged();
            }
        });
    }

    private void buildColumnKeys() {
        int count = model.getColumnCount();
        String[] keys = new String[count];
        Map<String, Integer> addresses = new HashMap<String, Integer>();
        for (int i = 0; i < count; i++) {
            String name = model.getColumnName(i);
            // A null name becomes "Column n" and a repeated one "name n", n its column number.
            if (name == null || addresses.containsKey(name)) {
                name = (name == null ? "Column" : name) + " " + (i + 1);
            }
            keys[i] = name;
            addresses.put(name, i);
        }
        columnAddresses = addresses;
        columnKeys = keys;
    }

    @Override
    public int getRowCount() {
        return model.getRowCount();
    }

    @Override
    public int getColumnCount() {
        return columnKeys.length;
    }

    @Override
    public R getRowKey(int index) {
        if (index < 0 || index >= getRowCount()) {
            throw new IndexOutOfBoundsException("Row " + index + " of " + getRowCount());
        }
        return (R) Integer.valueOf(index);
    }

    @Override
    public C getColumnKey(int index) {
        return (C) columnKeys[index];
    }

    @Override
    public int getRowAddress(Object row) {
        if (row instanceof Integer) {
            int index = (Integer) row;
            if (index >= 0 && index < getRowCount()) {
                return index;
            }
        }
        return -1;
    }

    @Override
    public int getColumnAddress(Object column) {
        if (!(column instanceof String)) {
            return -1;
        }
        Integer address = columnAddresses.get(column);
        return address != null ? address : -1;
    }

    @Override
    public String getColumnName(C column) {
        int address = getColumnAddress(column);
        // A key the frame does not know is shown as its text.
        return address >= 0 ? model.getColumnName(address) : String.valueOf(column);
    }

    /**
     * The class that the table model declares; when it declares Object, the most specific class
     * shared by the column's values (Number when they are numbers of several classes).
     */
    @Override
    public Class getColumnClass(C column) {
        int address = getColumnAddress(column);
        if (address < 0) {
            return Object.class;
        }
        // Cached per address until the model changes; the listener clears it under this lock.
        synchronized (columnClasses) {
            Class result = columnClasses.get(address);
            if (result == null) {
                result = model.getColumnClass(address);
                if (result == null || result == Object.class) {
                    result = inferClass(address);
                }
                columnClasses.put(address, result);
            }
            return result;
        }
    }

    private Class inferClass(int column) {
        Class common = null;
        boolean mixed = false;
        boolean numbers = true;
        // Values of several classes give Number while all are numbers, and Object as soon as one is
        // not; a column without values is Object.
        for (int row = 0; row < model.getRowCount(); row++) {
            Object value = model.getValueAt(row, column);
            if (value == null) {
                continue;
            }
            numbers &= value instanceof Number;
            if (common == null) {
                common = value.getClass();
            } else if (common != value.getClass()) {
                mixed = true;
            }
            if (mixed && !numbers) {
                return Object.class;
            }
        }
        if (common == null) {
            return Object.class;
        }
        return mixed ? Number.class : common;
    }

    @Override
    public V getValueAt(R row, C column) {
        int rowAddress = getRowAddress(row);
        int columnAddress = getColumnAddress(column);
        if (rowAddress < 0 || columnAddress < 0) {
            return null;
        }
        return (V) model.getValueAt(rowAddress, columnAddress);
    }
}
