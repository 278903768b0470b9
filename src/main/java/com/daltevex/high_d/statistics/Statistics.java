package com.daltevex.high_d.statistics;

import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.visual.Visual;

/**
 * A table of the statistics of a frame's columns: one row per {@link StatisticsDataFrame.Stat},
 * one column per data column (in the axis order when an axis group is given), over the rows that
 * the visual's filter keeps.
 */
public interface Statistics<N, Color, Format, R, C, V> {

    N getNativeComponent();

    void setModel(DataFrame<R, C, V> frame, Visual<Color, R, C> visual, AxisGroupModel<R, C> axisGroupModel);

    void setStyleClass(String... styleClass);
}
