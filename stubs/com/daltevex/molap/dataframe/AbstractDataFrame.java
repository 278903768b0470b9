// Small replacement of the com.daltevex.molap.dataframe support library, written from its callers.

package com.daltevex.molap.dataframe;

import com.daltevex.molap.aggregates.cube.Aggregate;
import com.daltevex.molap.aggregates.cube.UnivariateStatistics;
import com.daltevex.molap.series.Series;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the data frames: row and column iteration, series views, cached column statistics and
 * the listener list. A subclass supplies the keys, the addresses, the column classes and the
 * values, and calls {@link #fireDataFrameChanged()} when they change (which also drops the
 * cached statistics).
 */
public abstract class AbstractDataFrame<R, C, V> implements DataFrame<R, C, V> {

    private final List<DataFrameListener<R, C>> listeners = new CopyOnWriteArrayList<DataFrameListener<R, C>>();
    private final Map<C, UnivariateStatistics> statistics = new ConcurrentHashMap<C, UnivariateStatistics>();

    @Override
    public Iterable<R> rows() {
        return new Iterable<R>() {
            @Override
            public Iterator<R> iterator() {
                return new AddressIterator<R>() {
                    @Override
                    int size() {
                        return getRowCount();
                    }

                    @Override
                    R get(int index) {
                        return getRowKey(index);
                    }
                };
            }
        };
    }

    @Override
    public Iterable<C> columns() {
        return new Iterable<C>() {
            @Override
            public Iterator<C> iterator() {
                return new AddressIterator<C>() {
                    @Override
                    int size() {
                        return getColumnCount();
                    }

                    @Override
                    C get(int index) {
                        return getColumnKey(index);
                    }
                };
            }
        };
    }

    /**
     * The name of a column is its key as text.
     */
    @Override
    public String getColumnName(C column) {
        return String.valueOf(column);
    }

    @Override
    public Series<R, V> getColumn(C column) {
        return new ColumnSeries<R, C, V>(this, column);
    }

    @Override
    public UnivariateStatistics getStatistics(final C column) {
        // A ConcurrentHashMap takes no null key, so the statistics of a null column are not cached.
        if (column == null) {
            return computeStatistics(null);
        }
        UnivariateStatistics result = statistics.get(column);
        if (result == null) {
            result = computeStatistics(column);
            statistics.put(column, result);
        }
        return result;
    }

    @Override
    public Aggregate getMin(C column) {
        return new Aggregate(getStatistics(column).getMinimum());
    }

    @Override
    public Aggregate getMax(C column) {
        return new Aggregate(getStatistics(column).getMaximum());
    }

    @Override
    public void addDataFrameListener(DataFrameListener<R, C> listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeDataFrameListener(DataFrameListener<R, C> listener) {
        listeners.remove(listener);
    }

    /**
     * Drops the cached statistics and tells every listener that the frame changed.
     */
    protected void fireDataFrameChanged() {
        statistics.clear();
        DataFrameEvent<R, C> event = new DataFrameEvent<R, C>(this);
        for (DataFrameListener<R, C> listener : listeners) {
            listener.dataFrameChanged(event);
        }
    }

    private UnivariateStatistics computeStatistics(final C column) {
        // A column the frame lacks has no values; otherwise the values are read row by row as the
        // statistics iterate, without a copy.
        if (getColumnAddress(column) < 0) {
            return new UnivariateStatistics(Collections.emptyList());
        }
        return new UnivariateStatistics(new Iterable<Object>() {
            @Override
            public Iterator<Object> iterator() {
                final Iterator<R> rows = rows().iterator();
                return new Iterator<Object>() {
                    @Override
                    public boolean hasNext() {
                        return rows.hasNext();
                    }

                    @Override
                    public Object next() {
                        return getValueAt(rows.next(), column);
                    }

                    @Override
                    public void remove() {
                        throw new UnsupportedOperationException();
                    }
                };
            }
        });
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + getRowCount() + " rows x " + getColumnCount() + " columns]";
    }

    /**
     * Iterates the keys at addresses 0 .. size-1.
     */
    private abstract static class AddressIterator<T> implements Iterator<T> {
        private int index;

        abstract int size();

        abstract T get(int index);

        @Override
        public boolean hasNext() {
            return index < size();
        }

        @Override
        public T next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            return get(index++);
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * A column of a frame seen as a series; two are equal when they show one column of one frame.
     */
    private static final class ColumnSeries<R, C, V> implements Series<R, V> {
        private final DataFrame<R, C, V> frame;
        private final C column;

        ColumnSeries(DataFrame<R, C, V> frame, C column) {
            this.frame = frame;
            this.column = column;
        }

        @Override
        public Object getName() {
            return column;
        }

        @Override
        public Class getType() {
            return frame.getColumnClass(column);
        }

        @Override
        public V get(R row) {
            return frame.getValueAt(row, column);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ColumnSeries)) {
                return false;
            }
            ColumnSeries<?, ?, ?> other = (ColumnSeries<?, ?, ?>) o;
            return frame == other.frame && (column == null ? other.column == null : column.equals(other.column));
        }

        @Override
        public int hashCode() {
            // The frame's identity, as equals compares frames with ==.
            return 31 * System.identityHashCode(frame) + (column == null ? 0 : column.hashCode());
        }

        @Override
        public String toString() {
            return String.valueOf(column);
        }
    }
}
