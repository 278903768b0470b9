package com.daltevex.high_d.tablelens;

import com.daltevex.colormap.ColorMapFactory;
import com.daltevex.colormapping.implementation.SimpleColorMapping;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.axis.group.DefaultAxisGroupModel;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.order.MutableVisibleOrder;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.Property;
import com.daltevex.properties.SimpleProperty;
import com.daltevex.visual.SimpleVisual;
import com.daltevex.visual.SimpleVisualObjects;
import com.daltevex.visual.Visual;

import java.util.Arrays;
import java.util.Comparator;

/**
 * The rows of a data frame, in frame order until sorted by an axis, with a column per axis of a group.
 */
public class DefaultTableLensModel<Color, Row, C> implements TableLensModel<Color, Row, C> {
    private final DataFrame<Row, C, ?> dataFrame;
    private final Visual<Color, Row, C> visual;
    private final AxisGroupModel<Row, C> axisGroupModel;
    private final MutableProperty<AxisModel> sortAxis = new SimpleProperty<AxisModel>(null);
    /**
     * The row addresses in order, and the position of each address; null in frame order.
     */
    private volatile Integer[] order;
    private volatile int[] positions;

    /**
     * A model with a visual of its own and a group with one axis per column.
     */
    public DefaultTableLensModel(CPFactory factory, ColorMapFactory colorMapFactory, DataFrame<Row, C, ?> dataFrame) {
        this(factory, dataFrame, new SimpleVisual<Color, Row, C>(new SimpleVisualObjects<Row, C>(dataFrame), new SimpleColorMapping<Color, Row, C>(colorMapFactory, dataFrame)), null);
    }

    /**
     * A model sharing a visual and axes with other views; a null group takes one axis per column.
     */
    public DefaultTableLensModel(CPFactory factory, DataFrame<Row, C, ?> dataFrame, Visual<Color, Row, C> visual, AxisGroupModel axisGroupModel) {
        this.dataFrame = dataFrame;
        this.visual = visual;
        this.axisGroupModel = axisGroupModel != null ? axisGroupModel
                : new DefaultAxisGroupModel<Row, C>(factory, "Root", dataFrame, null, visual.getProbing(), visual.getSelection(), visual.getFilter());
    }

    public AxisGroupModel getAxisGroupModel() {
        return axisGroupModel;
    }

    public Double getLocation(AxisModel axisModel) {
        MutableVisibleOrder<AxisModel<Row, C>> axisOrder = axisGroupModel.getAxisOrder();
        int index = axisOrder.indexOf(axisModel);
        return index < 0 ? null : (double) index / axisOrder.size();
    }

    /**
     * Rows without a value on the axis come last; rows with equal values keep their order.
     */
    public void setOrder(AxisModel axisModel) {
        int count = dataFrame.getRowCount();
        final double[] values = new double[count];
        Integer[] sorted = new Integer[count];
        for (int i = 0; i < count; i++) {
            Number value = axisModel.getValue(dataFrame.getRowKey(i));
            // A missing value counts as minus infinity, so that it sorts last.
            values[i] = value == null ? Double.NEGATIVE_INFINITY : value.doubleValue();
            sorted[i] = i;
        }
        Arrays.sort(sorted, new Comparator<Integer>() {
            public int compare(Integer a, Integer b) {
                // Largest first; the object sort is stable, so equal values keep frame order.
                return Double.compare(values[b], values[a]);
            }
        });
        int[] sortedPositions = new int[count];
        for (int i = 0; i < count; i++) {
            // The inverse of the order: the place in the order of each row address.
            sortedPositions[sorted[i]] = i;
        }
        // The new arrays replace the old ones whole before the order property tells its listeners.
        positions = sortedPositions;
        order = sorted;
        sortAxis.setValue(axisModel);
    }

    public Property<AxisModel> getOrder() {
        return sortAxis;
    }

    public int getObjectCount() {
        return dataFrame.getRowCount();
    }

    public Row getObject(int index) {
        // The volatile field is read once, so a sort running meanwhile cannot change it halfway.
        Integer[] rows = order;
        return dataFrame.getRowKey(rows == null ? index : rows[index]);
    }

    public int getIndex(Row row) {
        int address = dataFrame.getRowAddress(row);
        int[] rowPositions = positions;
        // A row not in the frame gives its negative address; in frame order the position is the
        // address itself.
        return address < 0 || rowPositions == null ? address : rowPositions[address];
    }

    public Visual<Color, Row, C> getVisual() {
        return visual;
    }
}
