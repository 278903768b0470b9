// Small replacement of the com.daltevex.molap.dataframe support library, written from its callers.

package com.daltevex.molap.dataframe;

import com.daltevex.molap.aggregates.cube.Aggregate;
import com.daltevex.molap.aggregates.cube.UnivariateStatistics;
import com.daltevex.molap.series.Series;

/**
 * A table of values addressed by row keys and column keys. Rows and columns also have addresses
 * (their positions, from 0), and keys and addresses convert both ways.
 *
 * @param <R> the row key type
 * @param <C> the column key type
 * @param <V> the value type
 */
public interface DataFrame<R, C, V> {

    int getRowCount();

    int getColumnCount();

    /**
     * The key of the row at the given address.
     */
    R getRowKey(int index);

    /**
     * The key of the column at the given address.
     */
    C getColumnKey(int index);

    /**
     * The address of the row with the given key, negative when the frame has no such row.
     */
    int getRowAddress(Object row);

    /**
     * The address of the column with the given key, negative when the frame has no such column.
     */
    int getColumnAddress(Object column);

    /**
     * The row keys in address order.
     */
    Iterable<R> rows();

    /**
     * The column keys in address order.
     */
    Iterable<C> columns();

    /**
     * The display name of a column.
     */
    String getColumnName(C column);

    /**
     * The class of the values of a column.
     */
    Class getColumnClass(C column);

    /**
     * The value at the given row and column, null when missing.
     */
    V getValueAt(R row, C column);

    /**
     * A column as a series; its name is the column key.
     */
    Series<R, V> getColumn(C column);

    /**
     * Statistics of the numeric values of a column.
     */
    UnivariateStatistics getStatistics(C column);

    /**
     * The smallest numeric value of a column (its value is null when there is none).
     */
    Aggregate getMin(C column);

    /**
     * The largest numeric value of a column (its value is null when there is none).
     */
    Aggregate getMax(C column);

    void addDataFrameListener(DataFrameListener<R, C> listener);
}
