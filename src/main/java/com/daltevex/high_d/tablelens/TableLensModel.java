package com.daltevex.high_d.tablelens;

import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.properties.Property;
import com.daltevex.visual.Visual;

/**
 * The rows of a TableLens in their current order, the axes shown as its columns, and the visual
 * that probes, selects, filters and colours the rows.
 */
public interface TableLensModel<Color, Row, C> {
    AxisGroupModel getAxisGroupModel();

    /**
     * Where the column of the axis starts, as a fraction of the width; null for a hidden axis.
     */
    Double getLocation(AxisModel axisModel);

    /**
     * Sorts the rows by their values on the axis, largest first.
     */
    void setOrder(AxisModel axisModel);

    /**
     * The axis the rows are sorted by (null in frame order), set once they are sorted.
     */
    Property<AxisModel> getOrder();

    int getObjectCount();

    /**
     * The row at this position of the current order.
     */
    Row getObject(int index);

    /**
     * The position of the row in the current order, negative when the model has no such row.
     */
    int getIndex(Row row);

    Visual<Color, Row, C> getVisual();
}
