package com.daltevex.high_d.scatterplotmatrix;

import com.daltevex.colormap.AbstractColorMapFactory;
import com.daltevex.colormapping.implementation.SimpleColorMapping;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.axis.group.DefaultAxisGroupModel;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.order.VisibleOrder;
import com.daltevex.visual.SimpleVisual;
import com.daltevex.visual.SimpleVisualObjects;
import com.daltevex.visual.Visual;

/**
 * The rows of a data frame with a visual of their own, and one axis per column; the visible axes
 * share the matrix's side equally, in their order.
 */
public class DefaultScatterPlotMatrixModel<Color, Row, Column> implements ScatterPlotMatrixModel<Color, Row, Column> {
    private final Visual<Color, Row, Column> visual;
    private final AxisGroupModel<Row, Column> axisGroupModel;

    public DefaultScatterPlotMatrixModel(DataFrame<Row, Column, ?> data, final CPFactory factory) {
        this(factory, data, new SimpleVisual<Color, Row, Column>(new SimpleVisualObjects<Row, Column>(data), new SimpleColorMapping<Color, Row, Column>(new AbstractColorMapFactory<Color>() {
            protected Color createColor(int red, int green, int blue) {
                // The colour map's colours are the factory's native colours, fully opaque.
                return factory.createColor(red, green, blue, 255).<Color>getNativeColor();
            }
        }, data)), null);
    }

    /**
     * A model sharing the visual (and the axes, unless null) with other views.
     */
    public DefaultScatterPlotMatrixModel(CPFactory factory, DataFrame<Row, Column, ?> data, Visual<Color, Row, Column> visual, AxisGroupModel<Row, Column> axisGroupModel) {
        this.visual = visual;
        this.axisGroupModel = axisGroupModel != null ? axisGroupModel : new DefaultAxisGroupModel<Row, Column>(factory, "Root", data, null, visual.getProbing(), visual.getSelection(), visual.getFilter());
    }

    public AxisGroupModel<Row, Column> getAxisGroupModel() {
        return axisGroupModel;
    }

    public int getAxisCount() {
        return axisGroupModel.getAxisOrder().size();
    }

    public Double getLocation(AxisModel axisModel) {
        VisibleOrder<AxisModel<Row, Column>> order = axisGroupModel.getAxisOrder();
        int index = order.indexOf(axisModel);
        // The axes in the order share the side evenly: the i-th of n starts at i / n.
        return index < 0 ? null : (double) index / order.size();
    }

    public Visual<Color, Row, Column> getVisual() {
        return visual;
    }
}
