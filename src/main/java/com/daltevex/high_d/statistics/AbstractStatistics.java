package com.daltevex.high_d.statistics;

import com.daltevex.colormap.ColorMapFactory;
import com.daltevex.colormapping.implementation.SimpleColorMapping;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.high_d.axis.AxisOrderDataFrame;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.table.ShowFilteredDataFrame;
import com.daltevex.high_d.table.Table;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.visual.SimpleVisual;
import com.daltevex.visual.SimpleVisualObjects;
import com.daltevex.visual.Visual;

/**
 * Shows a {@link StatisticsDataFrame} in the table that the subclass creates. The statistics rows
 * have their own visual, so probing or selecting one does not touch the data rows.
 */
public abstract class AbstractStatistics<N, Color, Format, R, C, V> implements Statistics<N, Color, Format, R, C, V> {
    protected final Table<N, Color, Format, StatisticsDataFrame.Stat, C, Object> table;
    private final ColorMapFactory<?> colorMapFactory;

    public AbstractStatistics(CPFactory factory, ColorMapFactory<?> colorMapFactory) {
        this.colorMapFactory = colorMapFactory;
        this.table = createTable();
    }

    protected abstract Table<N, Color, Format, StatisticsDataFrame.Stat, C, Object> createTable();

    public N getNativeComponent() {
        return table.getNativeComponent();
    }

    public void setModel(DataFrame<R, C, V> frame, Visual<Color, R, C> visual, AxisGroupModel<R, C> axisGroupModel) {
        // With an axis group the columns follow its visible axes in their order; without one, every
        // column of the frame.
        DataFrame<R, C, V> columns = axisGroupModel == null ? frame : new AxisOrderDataFrame<R, C, V>(frame, axisGroupModel.getAxisOrder());
        StatisticsDataFrame<R, C> statistics = new StatisticsDataFrame<R, C>(columns, visual.getFilter());
        // The statistics frame is both the shown and the complete frame, so ShowFiltered keeps all
        // six rows; the filter acts on the data rows beneath.
        table.setModel(new ShowFilteredDataFrame<StatisticsDataFrame.Stat, C, Object>(statistics, statistics),
                new SimpleVisual<Color, StatisticsDataFrame.Stat, C>(new SimpleVisualObjects<StatisticsDataFrame.Stat, C>(statistics),
                        new SimpleColorMapping<Color, StatisticsDataFrame.Stat, C>(colorMapFactory, statistics)), null);
    }
}
