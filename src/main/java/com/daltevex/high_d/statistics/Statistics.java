package com.daltevex.high_d.statistics;

/**
 * A table of the statistics of a frame's columns: one row per {@link StatisticsDataFrame.Stat},
 * one column per data column (in the axis order when an axis group is given), over the rows that
 * the visual's filter keeps.
 */
public interface Statistics<N, Color, Format, R, C, V> {

    N getNativeComponent();

    void setStyleClass(String... styleClass);
}
