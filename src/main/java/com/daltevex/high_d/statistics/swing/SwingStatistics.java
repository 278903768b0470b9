/*
 * Swing form of the statistics view: it hands the Swing cross-platform and color-map singletons to
 * the shared statistics base and backs the view with a Swing table.
 */
package com.daltevex.high_d.statistics.swing;

import com.daltevex.colormap.swing.SwingColorMapFactory;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.high_d.statistics.AbstractStatistics;
import com.daltevex.high_d.statistics.StatisticsDataFrame;
import com.daltevex.high_d.table.Table;
import com.daltevex.high_d.table.swing.SwingTable;

import java.awt.Color;
import java.text.Format;

import javax.swing.JScrollPane;

public class SwingStatistics<R, C, V> extends AbstractStatistics<JScrollPane, Color, Format, R, C, V> {

    public SwingStatistics() {
        super(SwingFactory.getInstance(), SwingColorMapFactory.getInstance());
    }

    /**
     * Gives a Swing table whose rows are statistic kinds and whose columns keep the data's column
     * type, with values typed as Object.
     */
    protected Table<JScrollPane, Color, Format, StatisticsDataFrame.Stat, C, Object> createTable() {
        return new SwingTable<StatisticsDataFrame.Stat, C, Object>();
    }

    @Override
    public void setStyleClass(String... clazz) {
        // Forwards the style classes to the inner table rather than storing them here.
        table.setStyleClass(clazz);
    }
}
