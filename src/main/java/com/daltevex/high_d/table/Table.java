package com.daltevex.high_d.table;

import com.daltevex.format.CPFormat;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.properties.MutableProperty;
import com.daltevex.visual.Visual;

/**
 * A table of the rows of a data frame with one column per data column, linked to a Visual:
 * probing, selection and filter show in it and are made in it.
 */
public interface Table<N, Color, Format, R, C, V> {

    enum PropertyType {
        ShowFiltered, ShowDistribution, Style, ColorTheme
    }

    /**
     * Plain rows, every other row shaded, or a thin line under each row.
     */
    enum Style {
        Plain, Alternate, Border
    }

    /**
     * Draws the cells of one column.
     */
    interface CellRenderer<N, R, C, V> {
    }

    /**
     * Gives the details shown for one row.
     */
    interface DetailsFactory<N, R> {
    }

    N getNativeComponent();

    void setModel(ShowFilteredDataFrame<R, C, V> frame, Visual<Color, R, C> visual, AxisGroupModel<R, C> axisGroupModel);

    DataFrame<R, C, V> getSortedDataFrame();

    void setStyleClass(String... names);

    /**
     * Sets every column's width to its widest cell (and header, if included), again on each data change if dynamic.
     */
    void adjustColumns(boolean columnHeaderIncluded, boolean dynamicAdjustment);

    void setColumnVisible(C column, boolean visible);

    void setHidable(C column, boolean hidable);

    /**
     * Sorts the rows by the column, descending; null restores the frame's order.
     */
    void setSortKey(C column);

    /**
     * Formats the column's values; null formats numbers with the locale's number format.
     */
    void setFormat(C column, CPFormat format);

    void setFrozenColumnCount(int frozenColumnCount);

    void reset();

    /**
     * Whether the rows the filter takes away stay in the table, grey.
     */
    MutableProperty<Boolean> getShowFiltered();

    void setShowFiltered(MutableProperty<Boolean> property);

    /**
     * Whether each number cell shows a bar of its value within the column's range.
     */
    MutableProperty<Boolean> getShowDistribution();

    MutableProperty<Style> getStyle();

    MutableProperty<ColorTheme<Color>> getColorTheme();

    void setCellRenderer(C column, CellRenderer<N, R, C, V> cellRenderer);

    void setDetailsFactory(boolean enable, DetailsFactory<N, R> detailsFactory);
}
