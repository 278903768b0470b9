package com.daltevex.high_d.parallelcoordinates;

import com.daltevex.filter.MutableFilter;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.axis.hierarchy.AxisHierarchy;
import com.daltevex.visual.Visual;

/**
 * The rows of a parallel-coordinates plot, their axes, and the visual that probes, selects,
 * filters and colours them.
 */
public interface ParallelCoordinatesModel<Color, Row, Column> {
    AxisHierarchy<Row, Column> getAxisHierarchy();

    AxisLocations getAxisLocations(AxisGroupModel axisGroupModel);

    /**
     * The axes whose header is selected.
     */
    Iterable<AxisModel<Row, Column>> getSelectedAxis();

    void setHidden(AxisModel axisModel, boolean hidden);

    void unhideAllAxis();

    int getObjectCount();

    Row getObject(int index);

    MutableFilter<Row> getFilter();

    Visual<Color, Row, Column> getVisual();

    void addParallelCoordinatesListener(ParallelCoordinatesListener listener);

    void removeParallelCoordinatesListener(ParallelCoordinatesListener listener);
}
