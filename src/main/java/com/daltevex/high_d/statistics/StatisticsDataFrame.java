package com.daltevex.high_d.statistics;

import com.daltevex.filter.Filter;
import com.daltevex.filter.FilterEvent;
import com.daltevex.filter.FilterListener;
import com.daltevex.molap.aggregates.cube.UnivariateStatistics;
import com.daltevex.molap.dataframe.AbstractDataFrame;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DataFrameEvent;
import com.daltevex.molap.dataframe.DataFrameListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The statistics of a frame's columns as a frame: one row per {@link Stat}, a first column naming
 * each row's statistic, then the frame's columns. They are taken over the numeric values of the
 * rows that the filter keeps, and taken again when the frame or the filter changes.
 */
public class StatisticsDataFrame<R, C> extends AbstractDataFrame<StatisticsDataFrame.Stat, C, Object> {

    public enum Stat {
        Count, Minimum, Maximum, Mean, Variance, StandardDeviation
    }

    private final DataFrame<R, C, ?> frame;
    private final Filter<R> filter;
    private final C label = (C) new Object() {
        public String toString() {
            return "Statistic";
        }
    };
    private final Map<C, UnivariateStatistics> statistics = new HashMap<C, UnivariateStatistics>();
    private final FilterListener<R> filterListener = new FilterListener<R>() {
        public void filterChanged(FilterEvent<R> event) {
            changed();
        }
    };

    public StatisticsDataFrame(DataFrame<R, C, ?> frame, Filter<R> filter) {
        this.frame = frame;
        this.filter = filter;
        // The filter holds its listener weakly, so the field keeps it alive for as long as this
        // frame lives.
        filter.addWeakFilterListener(filterListener);
        frame.addDataFrameListener(new DataFrameListener<R, C>() {
            public void dataFrameChanged(DataFrameEvent<R, C> event) {
                changed();
            }
        });
    }

    private void changed() {
        // The cache is dropped under the lock, but the listeners are told outside it.
        synchronized (this) {
            statistics.clear();
        }
        fireDataFrameChanged();
    }

    private synchronized UnivariateStatistics statistics(C column) {
        // Taken per column on first use over the rows the filter keeps; values that are not numbers
        // are skipped there.
        UnivariateStatistics result = statistics.get(column);
        if (result == null) {
            List<Object> values = new ArrayList<Object>();
            for (R row : frame.rows()) {
                if (!filter.isFiltered(row)) {
                    values.add(frame.getValueAt(row, column));
                }
            }
            result = new UnivariateStatistics(values);
            statistics.put(column, result);
        }
        return result;
    }

    public int getRowCount() {
        return Stat.values().length;
    }

    public int getColumnCount() {
        return frame.getColumnCount() + 1;
    }

    public Stat getRowKey(int index) {
        return Stat.values()[index];
    }

    public C getColumnKey(int index) {
        // Column 0 is the label, a key of its own that equals no data column; its cells name each
        // row's statistic.
        return index == 0 ? label : frame.getColumnKey(index - 1);
    }

    public int getRowAddress(Object row) {
        return row instanceof Stat ? ((Stat) row).ordinal() : -1;
    }

    public int getColumnAddress(Object column) {
        int address = frame.getColumnAddress(column);
        return column == label ? 0 : address < 0 ? -1 : address + 1;
    }

    @Override
    public String getColumnName(C column) {
        return column == label ? label.toString() : frame.getColumnName(column);
    }

    public Class getColumnClass(C column) {
        return column == label ? Stat.class : Number.class;
    }

    public Object getValueAt(Stat row, C column) {
        // A row or column that is not this frame's reads as null; the label column shows the
        // statistic itself.
        if (getRowAddress(row) < 0 || getColumnAddress(column) < 0) {
            return null;
        } else if (column == label) {
            return row;
        }
        UnivariateStatistics s = statistics(column);
        switch (row) {
            case Count:
                return s.getCount();
            case Minimum:
                return s.getMinimum();
            case Maximum:
                return s.getMaximum();
            case Mean:
                return s.getMean();
            case Variance:
                return s.getVariance();
            default:
                return s.getStandardDeviation();
        }
    }
}
