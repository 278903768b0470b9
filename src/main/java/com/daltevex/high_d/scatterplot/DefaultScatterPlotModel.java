/*
 * Wraps a data frame as a scatter-plot model. The rows' probing, selection, filter and colours
 * come from a visual, which is either built here or passed in. The axes come from an axis group,
 * also built here or passed in. X and Y start on the first axes of the group's order, and the size
 * selection starts empty. Any change to the frame reaches this model's listeners through
 * firedScatterPlotChanged.
 */
package com.daltevex.high_d.scatterplot;

import com.daltevex.coloring.MutableColoring;
import com.daltevex.colormap.ColorMapFactory;
import com.daltevex.colormapping.MutableColorMapping;
import com.daltevex.colormapping.implementation.SimpleColorMapping;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.filter.Filter;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.axis.group.DefaultAxisGroupModel;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DataFrameEvent;
import com.daltevex.molap.dataframe.DataFrameListener;
import com.daltevex.order.MutableVisibleOrder;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.implementation.SimpleSingleSelection;
import com.daltevex.visual.SimpleVisual;
import com.daltevex.visual.SimpleVisualObjects;
import com.daltevex.visual.Visual;

/**
 * The rows of a data frame with one axis per column and a visual of their own. X shows the first
 * column, Y the second (or the first), and no size axis is chosen.
 */
public class DefaultScatterPlotModel<Color, Row, Column> extends AbstractScatterPlotModel<Color, Row, Column> {
    private final DataFrame<Row, Column, ?> dataFrame;
    private final Visual<Color, Row, Column> visual;
    private final AxisGroupModel<Row, Column> axisGroupModel;
    private final MutableSingleSelection<AxisModel> x;
    private final MutableSingleSelection<AxisModel> y;
    /**
     * Made with no axis, unlike x and y, so getSizeAxisModel gives no axis until one is chosen and
     * the view keeps the plain marker size.
     */
    private final MutableSingleSelection<AxisModel> size = new SimpleSingleSelection<AxisModel>();

    public DefaultScatterPlotModel(CPFactory factory, ColorMapFactory colorMapFactory, DataFrame<Row, Column, ?> dataFrame) {
        // Builds a visual of its own over the frame's rows, with a colour mapping from
        // colorMapFactory, and passes a null group so the other constructor makes one.
        this(factory, dataFrame, new SimpleVisual<Color, Row, Column>(new SimpleVisualObjects<Row, Column>(dataFrame), new SimpleColorMapping<Color, Row, Column>(colorMapFactory, dataFrame)), null);
    }

    /**
     * A model sharing the visual (and the axes, unless null) with other views.
     */
    public DefaultScatterPlotModel(CPFactory factory, DataFrame<Row, Column, ?> dataFrame, Visual<Color, Row, Column> visual, AxisGroupModel<Row, Column> axisGroupModel) {
        this.dataFrame = dataFrame;
        this.visual = visual;
        // A new group, named "Root", is tied to the visual's probing, selection and filter, so
        // axes and markers share the same row state.
        this.axisGroupModel = axisGroupModel != null ? axisGroupModel : new DefaultAxisGroupModel<Row, Column>(factory, "Root", dataFrame, null, visual.getProbing(), visual.getSelection(), visual.getFilter());
        // The order is read only here; reordering the axes later does not move X or Y.
        MutableVisibleOrder<AxisModel<Row, Column>> order = this.axisGroupModel.getAxisOrder();
        // X takes the first axis and Y the second; with one axis both show it, with none neither
        // has one.
        x = new SimpleSingleSelection<AxisModel>(order.size() > 0 ? order.get(0) : null);
        // With axes A, B and C, X is A and Y is B. With only A, both are A; with none, both are
        // null and the view draws no rows.
        y = new SimpleSingleSelection<AxisModel>(order.size() > 1 ? order.get(1) : x.getSelected());
        // Every frame event, of any kind, reaches the listeners. AbstractScatterPlotView answers
        // it with updateRanges(false), which keeps a zoom that still overlaps the axis bounds.
        dataFrame.addDataFrameListener(new DataFrameListener<Row, Column>() {
            public void dataFrameChanged(DataFrameEvent<Row, Column> event) {
                firedScatterPlotChanged();
            }
        });
    }

    public MutableSingleSelection<AxisModel> getX() {
        return x;
    }

    public MutableSingleSelection<AxisModel> getY() {
        return y;
    }

    public MutableSingleSelection<AxisModel> getSize() {
        return size;
    }

    public AxisGroupModel<Row, Column> getAxisGroupModel() {
        return axisGroupModel;
    }

    public AxisModel getXAxisModel() {
        // This is null when the group had no axes; callers such as the view's hasAxes check it
        // before drawing.
        return x.getSelected();
    }

    public AxisModel getYAxisModel() {
        return y.getSelected();
    }

    public AxisModel getSizeAxisModel() {
        return size.getSelected();
    }

    public MutableSingleSelection<Row> getProbing() {
        // These return the visual's own objects, so a change made here is seen by every model that
        // shares the visual.
        return visual.getProbing();
    }

    public MutableSelection<Row> getSelection() {
        return visual.getSelection();
    }

    public Filter<Row> getFilter() {
        return visual.getFilter();
    }

    public Visual<Color, Row, Column> getVisual() {
        return visual;
    }

    public MutableColorMapping<Color, Row, Column> getColorMapping() {
        return visual.getColorMapping();
    }

    public MutableColoring<Color, Row> getColoring() {
        return visual.getColoring();
    }

    public DataFrame<Row, Column, ?> getDataFrame() {
        return dataFrame;
    }
}
