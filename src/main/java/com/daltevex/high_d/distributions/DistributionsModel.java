package com.daltevex.high_d.distributions;

import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.molap.subset.DistributionDimension;
import com.daltevex.molap.subset.SubsetDataFrame;
import com.daltevex.visual.Visual;

/**
 * The axes of a distributions view, the subset frame whose dimension each axis shows, and the
 * visual that probes and selects the rows.
 */
public interface DistributionsModel<Color, Row, Column, Value> {
    AxisGroupModel<Row, Column> getAxisGroupModel();

    /**
     * The left edge of a visible axis as a fraction of the width, null when it is hidden.
     */
    Double getLocation(AxisModel axisModel);

    DistributionDimension<Row, Value, ?> getDimension(AxisModel axisModel);

    SubsetDataFrame<Row, Column, Value> getSubsetDataFrame();

    Visual<Color, Row, Column> getVisual();
}
