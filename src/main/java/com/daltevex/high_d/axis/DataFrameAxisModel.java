package com.daltevex.high_d.axis;

import com.daltevex.filter.MutableFilter;
import com.daltevex.interval.BoundedIntervalEvent;
import com.daltevex.interval.BoundedIntervalListener;
import com.daltevex.interval.IntervalEvent;
import com.daltevex.interval.IntervalListener;
import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.interval.SimpleBoundedInterval;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DataFrameHelper;
import com.daltevex.molap.subset.OrdinalDimension;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.SimpleProperty;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * The axis of one column of a data frame. A numerical column shows its values; any other column
 * shows the index of each value among the column's sorted distinct values. Narrowing the interval
 * filters, under this axis as the source, the rows whose value lies outside it.
 */
public class DataFrameAxisModel<Row, C> extends AbstractAxisModel<Row, C> {
    private final DataFrame<Row, C, ?> frame;
    private final C column;
    private final MutableSingleSelection<Row> probing;
    private final MutableSelection<Row> selection;
    private final MutableFilter<Row> filter;
    private final MutableProperty<Boolean> buttonModel = new SimpleProperty<Boolean>(Boolean.FALSE);
    private final boolean numerical;
    private final List<Object> categories = new ArrayList<Object>();
    private final DataFrameHelper.ColumnStatistics columnStatistics;
    private final MutableBoundedInterval interval;

    public DataFrameAxisModel(DataFrame<Row, C, ?> frame, C column, MutableSingleSelection<Row> probing, MutableSelection<Row> selection, MutableFilter<Row> filter) {
        this.frame = frame;
        this.column = column;
        this.probing = probing;
        this.selection = selection;
        this.filter = filter;
        numerical = Number.class.isAssignableFrom(getType());
        columnStatistics = DataFrameHelper.getColumnStatistics(frame, column);
        double minimum = 0;
        double maximum = 0;
        if (numerical) {
            // A column with no values has no minimum, and its axis spans 0..0.
            if (columnStatistics.getMin() != null) {
                minimum = columnStatistics.getMin().doubleValue();
                maximum = columnStatistics.getMax().doubleValue();
            }
        } else {
            // Categories of one comparable class sort naturally, mixed ones by their text; the axis
            // then spans the category indices 0..n-1.
            TreeSet<Object> values = new TreeSet<Object>(new java.util.Comparator<Object>() {
                public int compare(Object a, Object b) {
                    return a instanceof Comparable && a.getClass() == b.getClass() ? ((Comparable<Object>) a).compareTo(b) : String.valueOf(a).compareTo(String.valueOf(b));
                }
            });
            for (int i = 0; i < frame.getRowCount(); i++) {
                Object value = frame.getValueAt(frame.getRowKey(i), column);
                if (value != null) {
                    values.add(value);
                }
            }
            categories.addAll(values);
            maximum = Math.max(0, categories.size() - 1);
        }
        interval = new SimpleBoundedInterval(minimum, maximum);
        // A brush (interval) change refilters the rows before the axis is redrawn; a change of the
        // bounds only redraws.
        interval.addIntervalListener(new IntervalListener() {
            public void intervalChanged(IntervalEvent event) {
                updateFilter();
                fireAxisChanged();
            }
        });
        interval.addBoundedIntervalListener(new BoundedIntervalListener() {
            public void boundedIntervalChanged(BoundedIntervalEvent event) {
                fireAxisChanged();
            }
        });
    }

    /**
     * Filters the rows outside the interval; a full-range interval filters none.
     */
    private void updateFilter() {
        if (filter == null) {
            return;
        }
        if (interval.isFullRange()) {
            filter.clearFilter(this);
            return;
        }
        // The start may lie above the end (an inverted axis or brush), so the ends are ordered
        // first. Rows without a value are never filtered.
        double low = Math.min(interval.getStart(), interval.getEnd());
        double high = Math.max(interval.getStart(), interval.getEnd());
        List<Row> filtered = new ArrayList<Row>();
        List<Row> unfiltered = new ArrayList<Row>();
        for (int i = 0; i < getRowCount(); i++) {
            Row row = getRow(i);
            Number value = getValue(row);
            if (value != null && (value.doubleValue() < low || value.doubleValue() > high)) {
                filtered.add(row);
            } else {
                unfiltered.add(row);
            }
        }
        filter.setFiltered(filtered, unfiltered, this);
    }

    @Override
    public String getName() {
        return frame.getColumnName(column);
    }

    @Override
    public Class getType() {
        return frame.getColumnClass(column);
    }

    @Override
    public C getColumn() {
        return column;
    }

    @Override
    public boolean isNumerical() {
        return numerical;
    }

    @Override
    public int getRowCount() {
        return frame.getRowCount();
    }

    @Override
    public Row getRow(int index) {
        return frame.getRowKey(index);
    }

    @Override
    public Number getValue(Row row) {
        Object value = frame.getValueAt(row, column);
        if (value == null) {
            return null;
        }
        if (numerical) {
            return (Number) value;
        }
        // A value that was not in the column when the axis was built has no category index.
        int index = categories.indexOf(value);
        return index < 0 ? null : Integer.valueOf(index);
    }

    @Override
    public double getMinimum() {
        return interval.getMinimum();
    }

    @Override
    public double getMaximum() {
        return interval.getMaximum();
    }

    @Override
    public void setMinimum(double minimum) {
        interval.setMinimum(minimum);
    }

    @Override
    public void setMaximum(double maximum) {
        interval.setMaximum(maximum);
    }

    @Override
    public void setMinMax(double minimum, double maximum) {
        interval.setMinMax(minimum, maximum);
    }

    @Override
    public MutableBoundedInterval getInterval() {
        return interval;
    }

    @Override
    public DataFrameHelper.ColumnStatistics getColumnStatistics() {
        return columnStatistics;
    }

    @Override
    public String getFormattedMinimum() {
        return getFormattedValue(getMinimum());
    }

    @Override
    public String getFormattedMaximum() {
        return getFormattedValue(getMaximum());
    }

    @Override
    public String getFormattedValue(Row row) {
        Object value = frame.getValueAt(row, column);
        return value == null ? null : numerical ? NumberFormat.getInstance().format(value) : String.valueOf(value);
    }

    @Override
    public String getFormattedValue(double value) {
        // A category axis names the category nearest to the position.
        return numerical ? NumberFormat.getInstance().format(value) : String.valueOf(getCategory((int) Math.round(value)));
    }

    @Override
    public Object getOriginalFloorValue(double value) {
        return numerical ? (Object) value : getCategory((int) Math.floor(value));
    }

    @Override
    public Object getOriginalCeilValue(double value) {
        return numerical ? (Object) value : getCategory((int) Math.ceil(value));
    }

    private Object getCategory(int index) {
        // Indices past either end are clamped to the first or last category.
        return categories.isEmpty() ? null : categories.get(Math.max(0, Math.min(categories.size() - 1, index)));
    }

    @Override
    protected String format(Object value) {
        return numerical ? NumberFormat.getInstance().format(value) : String.valueOf(value);
    }

    @Override
    public MutableSingleSelection<Row> getProbing() {
        return probing;
    }

    @Override
    public MutableSelection<Row> getSelection() {
        return selection;
    }

    @Override
    public MutableFilter<Row> getFilter() {
        return filter;
    }

    @Override
    public MutableProperty<Boolean> getButtonModel() {
        return buttonModel;
    }

    /**
     * None: the axis is over a plain frame, not a subset frame.
     */
    @Override
    public OrdinalDimension<Row, C, ?, ?> getDimension() {
        return null;
    }
}
