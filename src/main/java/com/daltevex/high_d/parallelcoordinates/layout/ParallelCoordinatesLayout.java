package com.daltevex.high_d.parallelcoordinates.layout;

import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.igraphics.Rectangle2D;

import java.util.List;

/**
 * Where each part of a parallel-coordinates view lies, in the view's coordinates. Each level of
 * the axis-group hierarchy is a band of the view; its groups stand side by side in it.
 */
public interface ParallelCoordinatesLayout {
    int getLevelCount();

    /**
     * The band in which the rows of a level are drawn (the height of its sliders).
     */
    Rectangle2D getLevelBounds(int level);

    List<AxisGroupModel> getAxisGroups(int level);

    Rectangle2D getBounds(AxisGroupModel axisGroupModel);

    Rectangle2D getHeaderBounds(AxisGroupModel axisGroupModel);

    Rectangle2D getHeaderBounds(AxisGroupModel axisGroupModel, AxisModel axisModel);

    Rectangle2D getBounds(AxisGroupModel axisGroupModel, AxisModel axisModel);

    Rectangle2D getSliderBounds(AxisGroupModel axisGroupModel, AxisModel axisModel);

    Rectangle2D getTrackBounds(AxisGroupModel axisGroupModel, AxisModel axisModel);
}
