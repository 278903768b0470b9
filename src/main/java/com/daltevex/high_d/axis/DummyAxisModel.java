/*
 * Keeps only a name, an interval built from 0 and 1, and a button property that starts false.
 * Every other axis query answers with zero rows, a numeric Double type, or null for the column,
 * statistics, probing, selection, filter and dimension. The minimum and maximum getters and
 * setters read and write straight through to the interval, so a header measured against this axis
 * sees whatever range was last set. Formatting and floor or ceil lookups work on plain doubles,
 * with no column behind them.
 */
package com.daltevex.high_d.axis;

import com.daltevex.filter.MutableFilter;
import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.interval.SimpleBoundedInterval;
import com.daltevex.molap.dataframe.DataFrameHelper;
import com.daltevex.molap.subset.OrdinalDimension;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.SimpleProperty;
import com.daltevex.selection.Selection;
import com.daltevex.selection.SingleSelection;

/**
 * An axis with a name and no rows, used to measure headers and slider gaps before real axes
 * exist.
 */
public class DummyAxisModel extends AbstractAxisModel<Object, Object> {
    private final String name;
    private final MutableBoundedInterval interval = new SimpleBoundedInterval(0, 1);
    private final MutableProperty<Boolean> buttonModel = new SimpleProperty<Boolean>(Boolean.FALSE);

    public DummyAxisModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Class getType() {
        return Double.class;
    }

    public Object getColumn() {
        return null;
    }

    public boolean isNumerical() {
        return true;
    }

    public int getRowCount() {
        return 0;
    }

    public Object getRow(int index) {
        // Every index throws because getRowCount is 0, so callers must check the count before
        // asking for a row.
        throw new IndexOutOfBoundsException("A dummy axis has no rows");
    }

    /**
     * Answers null for every row, since there is no column to read a value from.
     */
    public Number getValue(Object row) {
        return null;
    }

    public double getMinimum() {
        return interval.getMinimum();
    }

    public double getMaximum() {
        return interval.getMaximum();
    }

    public void setMinimum(double minimum) {
        interval.setMinimum(minimum);
    }

    public void setMaximum(double maximum) {
        interval.setMaximum(maximum);
    }

    public void setMinMax(double minimum, double maximum) {
        interval.setMinMax(minimum, maximum);
    }

    public MutableBoundedInterval getInterval() {
        return interval;
    }

    public DataFrameHelper.ColumnStatistics getColumnStatistics() {
        return null;
    }

    public String getFormattedMinimum() {
        // getMinimum returns a double, so this calls the double overload below through
        // String.valueOf, not the Object overload that returns null.
        return getFormattedValue(getMinimum());
    }

    public String getFormattedMaximum() {
        return getFormattedValue(getMaximum());
    }

    public String getFormattedValue(Object row) {
        return null;
    }

    public String getFormattedValue(double value) {
        return String.valueOf(value);
    }

    public Object getOriginalFloorValue(double value) {
        // The double is boxed and returned unchanged, so floor and ceil agree; 2.7 comes back as
        // 2.7, not 2.0.
        return value;
    }

    public Object getOriginalCeilValue(double value) {
        return value;
    }

    public SingleSelection<Object> getProbing() {
        return null;
    }

    public Selection<Object> getSelection() {
        return null;
    }

    public MutableFilter<Object> getFilter() {
        return null;
    }

    public MutableProperty<Boolean> getButtonModel() {
        // The same property instance is returned on each call, so a listener added to it keeps
        // hearing changes.
        return buttonModel;
    }

    /**
     * None: a dummy axis is over no frame.
     */
    public OrdinalDimension<Object, Object, ?, ?> getDimension() {
        return null;
    }
}
