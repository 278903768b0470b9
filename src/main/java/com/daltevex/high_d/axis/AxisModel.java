package com.daltevex.high_d.axis;

import com.daltevex.filter.MutableFilter;
import com.daltevex.format.CPFormat;
import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.molap.dataframe.DataFrameHelper;
import com.daltevex.molap.subset.OrdinalDimension;
import com.daltevex.properties.MutableProperty;
import com.daltevex.selection.Selection;
import com.daltevex.selection.SingleSelection;

/**
 * One axis: the values of a column for every row, the bounds the axis shows (the minimum may be
 * above the maximum when the axis is inverted) and the interval brushed on it.
 */
public interface AxisModel<Row, C> extends Iterable<Row> {
    String getName();

    Class getType();

    C getColumn();

    boolean isNumerical();

    int getRowCount();

    Row getRow(int index);

    /**
     * The value of the row on this axis (the category index for a non-numerical axis), or null.
     */
    Number getValue(Row row);

    Number getValue(int index, Row row);

    double getMinimum();

    double getMaximum();

    void setMinimum(double minimum);

    void setMaximum(double maximum);

    void setMinMax(double minimum, double maximum);

    boolean isDegenerate();

    MutableBoundedInterval getInterval();

    DataFrameHelper.ColumnStatistics getColumnStatistics();

    CPFormat getFormat();

    String getFormattedMinimum();

    String getFormattedMaximum();

    String getFormattedValue(Row row);

    String getFormattedValue(double value);

    String getFormattedCeilValue(double value);

    String getFormattedFloorValue(double value);

    Object getOriginalFloorValue(double value);

    Object getOriginalCeilValue(double value);

    SingleSelection<Row> getProbing();

    Selection<Row> getSelection();

    MutableFilter<Row> getFilter();

    /**
     * Whether the axis header is selected.
     */
    MutableProperty<Boolean> getButtonModel();

    /**
     * The dimension of a subset frame that this axis filters through, or null.
     */
    OrdinalDimension<Row, C, ?, ?> getDimension();

    void addAxisListener(AxisListener axisListener);

    void removeAxisListener(AxisListener axisListener);
}
