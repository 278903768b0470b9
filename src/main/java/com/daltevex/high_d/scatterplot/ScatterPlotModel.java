package com.daltevex.high_d.scatterplot;

import com.daltevex.coloring.MutableColoring;
import com.daltevex.colormapping.MutableColorMapping;
import com.daltevex.filter.Filter;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.visual.Visual;

/**
 * The rows of a scatter plot, the axes chosen for X, Y and marker size out of an axis group, and
 * the visual of the rows.
 */
public interface ScatterPlotModel<Color, Row, Column> {
    MutableSingleSelection<AxisModel> getX();

    MutableSingleSelection<AxisModel> getY();

    /**
     * The axis that sizes the markers, if any.
     */
    MutableSingleSelection<AxisModel> getSize();

    AxisGroupModel<Row, Column> getAxisGroupModel();

    AxisModel getXAxisModel();

    AxisModel getYAxisModel();

    AxisModel getSizeAxisModel();

    MutableSingleSelection<Row> getProbing();

    MutableSelection<Row> getSelection();

    Filter<Row> getFilter();

    Visual<Color, Row, Column> getVisual();

    MutableColorMapping<Color, Row, Column> getColorMapping();

    MutableColoring<Color, Row> getColoring();

    DataFrame<Row, Column, ?> getDataFrame();

    /**
     * A frame of notes about the rows, or null.
     */
    DataFrame<Row, ?, ?> getAnnotationDataFrame();

    void addScatterPlotListener(ScatterPlotListener listener);

    void removeScatterPlotListener(ScatterPlotListener listener);
}
