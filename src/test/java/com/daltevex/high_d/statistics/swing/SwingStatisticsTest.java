/*
 * Tests the Swing statistics table. For each visible axis, in axis order, it lists count, minimum,
 * maximum, mean, variance and standard deviation over the rows the filter keeps. text() flattens a
 * table into its header followed by its rows, with cells joined by spaces and each row closed by
 * "|".
 */
package com.daltevex.high_d.statistics.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.high_d.axis.group.DefaultAxisGroupModel;
import com.daltevex.high_d.parallelcoordinates.swing.SwingParallelCoordinatesTest;
import com.daltevex.high_d.table.swing.SwingTableTest;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.visual.Visual;

import java.awt.Color;

import javax.swing.JTable;

import org.junit.Test;

public class SwingStatisticsTest {

    static String text(JTable t) {
        StringBuilder text = new StringBuilder();
        // Row −1 stands for the header, so column names come first.
        for (int r = -1; r < t.getRowCount(); r++) {
            for (int c = 0; c < t.getColumnCount(); c++) {
                text.append(r < 0 ? t.getColumnName(c) : t.getValueAt(r, c)).append(c + 1 < t.getColumnCount() ? " " : "|");
            }
        }
        return text.toString();
    }

    @Test
    public void statisticsInAxisOrderOverTheRowsTheFilterKeeps() throws Exception {
        DataFrame<Integer, String, Object> frame = SwingParallelCoordinatesTest.frame();
        Visual<Color, Integer, String> visual = SwingTableTest.visual(frame);
        DefaultAxisGroupModel<Integer, String> group = new DefaultAxisGroupModel<>(SwingFactory.getInstance(), "Root",
                frame, null, visual.getProbing(), visual.getSelection(), visual.getFilter());
        SwingStatistics<Integer, String, Object> statistics = new SwingStatistics<>();
        statistics.setModel(frame, visual, group);
        // The expected text uses the sample variance: A's squared deviations from 1.25 sum to
        // 8.75, and 8.75 / 3 ≈ 2.9167.
        JTable t = SwingTableTest.shown(statistics.getNativeComponent());

        // A is -1, 1, 2, 3; B is 10 to 40; C is 5 to 2.
        assertEquals("Statistic A B C|Count 4 4 4|Minimum -1.0 10.0 2.0|Maximum 3.0 40.0 5.0|Mean 1.25 25.0 3.5|"
                + "Variance 2.9166666666666665 166.66666666666666 1.6666666666666667|"
                + "StandardDeviation 1.707825127659933 12.909944487358056 1.2909944487358056|", text(t));

        // Filtering row 0 leaves three rows. Moving C first and hiding B gives the columns C then
        // A, and A's minimum becomes 1.0.
        visual.getFilter().setFiltered(0, true, "test");
        group.getAxisOrder().move(group.getAxisModel("C"), 0);
        group.getAxisOrder().setVisible(group.getAxisModel("B"), false);
        t = SwingTableTest.shown(statistics.getNativeComponent());
        assertTrue(text(t).startsWith("Statistic C A|Count 3 3|Minimum 2.0 1.0|"));
    }
}
