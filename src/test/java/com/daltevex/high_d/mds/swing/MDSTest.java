/*
 * Tests MDS layouts on a small two-cluster table, and the `MDSPlotPanel` that starts and stops
 * them. `run` starts a model and polls until it ends. `strays` measures separation by counting
 * rows whose nearest neighbour in the 2-D layout belongs to the other cluster. Several tests
 * replace the model's layout through its `mdsModel` field and then call `updateBounds`, so the
 * axes follow the new positions.
 */
package com.daltevex.high_d.mds.swing;

import static com.daltevex.high_d.scatterplot.swing.SwingScatterPlotTest.count;
import static com.daltevex.high_d.scatterplot.swing.SwingScatterPlotTest.find;
import static com.daltevex.high_d.scatterplot.swing.SwingScatterPlotTest.show;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.daltevex.data.writer.TableModelDataModel;
import com.daltevex.helper.TableHelper;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.mds.swing.MDSScatterPlotModel.Algorithm;
import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.mds.spring.SimpleSpringModel;
import com.daltevex.molap.dataframe.DefaultDataFrame;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/** clusters(): 30 rows of three columns, the even ones near (0, 0, 0), the odd ones near (10, 10, 10). */
public class MDSTest {
    static final DefaultTableModel CLUSTERS = new DefaultTableModel(new String[]{"A", "B", "C"}, 0);

    static {
        for (int i = 0; i < 30; i++) {
            // `c` is 0 for even rows and 10 for odd ones. The offsets stay within 0.6, 0.8 and 0.6
            // of that, so row 7, for example, is (10.3, 10.4, 10.0).
            double c = i % 2 * 10;
            CLUSTERS.addRow(new Object[]{c + i % 3 * 0.3, c + i % 5 * 0.2, c + i % 7 * 0.1});
        }
    }

    static MDSScatterPlotModel clusters() {
        return new MDSScatterPlotModel(new DefaultDataFrame(CLUSTERS));
    }

    /**
     * Polls every 100 ms for at most 600 checks, about a minute, then fails if the model is still
     * running.
     */
    static void run(MDSScatterPlotModel model, int length) throws InterruptedException {
        model.setLength(length);
        model.start();
        for (int i = 0; i < 600 && model.isRunning(); i++) {
            Thread.sleep(100);
        }
        assertFalse(model.isRunning());
    }

    static double distance(MDSScatterPlotModel model, int i, int j) {
        return Math.hypot(model.mdsModel.getX(i) - model.mdsModel.getX(j), model.mdsModel.getY(i) - model.mdsModel.getY(j));
    }

    /** The rows whose nearest row in the layout is of the other cluster. */
    static int strays(MDSScatterPlotModel model) {
        int strays = 0;
        for (int i = 0; i < 30; i++) {
            // Any other row will do as the first candidate: row 1 for row 0, row 0 for the rest.
            int nearest = i == 0 ? 1 : 0;
            for (int j = 0; j < 30; j++) {
                nearest = j != i && distance(model, i, j) < distance(model, i, nearest) ? j : nearest;
            }
            // Rows of one cluster share parity, so an odd index difference means a stray. The
            // check is `!= 0` because Java's `%` gives -1 for a negative odd difference.
            strays += (nearest - i) % 2 != 0 ? 1 : 0;
        }
        return strays;
    }

    static AbstractButton button(MDSPlotPanel panel, String text) {
        for (AbstractButton button : find(panel, AbstractButton.class)) {
            if (text.equals(button.getText())) {
                return button;
            }
        }
        // Returns null when no button has this text.
        return null;
    }

    @Test
    public void theDemoPanelRunsTheChosenAlgorithmUntilStoppedOrDone() throws Exception {
        MDS mds = new MDS(new DefaultDataFrame(TableHelper.createRandomTableModel(3, 1000, 10)));
        MDSPlotPanel panel = show(new MDSPlotPanel(mds), 400);
        JComboBox combo = find(panel, JComboBox.class).get(0);
        AbstractButton start = button(panel, "Start");
        AbstractButton stop = button(panel, "Stop");
        assertEquals("[Sammon, Spring, t-SNE]", java.util.Arrays.toString(new Object[]{combo.getItemAt(0), combo.getItemAt(1), combo.getItemAt(2)}));
        // Before any run, only Start is visible and the algorithm can be chosen.
        assertTrue(start.isVisible() && !stop.isVisible() && combo.isEnabled());

        combo.setSelectedItem(Algorithm.Sammon);
        assertEquals(Algorithm.Sammon, mds.getModel().getAlgorithm().getSelected());
        AxisModel x = mds.getModel().getXAxisModel();
        double value = x.getValue(0).doubleValue();
        double max = x.getMaximum();
        // `doClick(0)` clicks without holding the button pressed for any time.
        start.doClick(0);
        assertTrue(stop.isVisible() && !start.isVisible() && !combo.isEnabled());
        // Waits up to about ten seconds for row 0's x value to move away from the random start.
        for (int i = 0; i < 100 && x.getValue(0).doubleValue() == value; i++) {
            Thread.sleep(100);
        }
        stop.doClick(0);
        // Stopping leaves a layout that has moved, with the x axis's maximum rescaled to it.
        assertTrue(value != x.getValue(0).doubleValue() && max != x.getMaximum());
        assertTrue(!mds.getModel().isRunning() && start.isVisible() && !stop.isVisible() && combo.isEnabled());

        // The engine thread shows Start once the run has ended.
        mds.getModel().setLength(2);
        start.doClick(0);
        for (int i = 0; i < 100 && !start.isVisible(); i++) {
            Thread.sleep(100);
        }
        assertTrue(!mds.getModel().isRunning() && start.isVisible() && !stop.isVisible());
    }

    @Test
    public void aPanelWithoutAModelHasNothingToStartUntilItGetsOne() {
        MDSPlotPanel panel = new MDSPlotPanel(new MDS(clusters()));
        JComboBox combo = find(panel, JComboBox.class).get(0);
        AbstractButton start = button(panel, "Start");
        // With no model the panel has no algorithms to list, and the combo and Start are disabled.
        // A new model restores the three algorithms.
        panel.setModel(null);
        assertTrue(combo.getItemCount() == 0 && !combo.isEnabled() && !start.isEnabled());
        panel.setModel(clusters());
        assertTrue(combo.getItemCount() == 3 && combo.isEnabled() && start.isEnabled());
    }

    @Test
    public void eachAlgorithmLaysTheClustersApart() throws Exception {
        MDSScatterPlotModel model = clusters();
        // The random starting layout mixes the clusters, with more than five strays. A run of
        // length 0 leaves row 0 where it was.
        int random = strays(model);
        double x = model.mdsModel.getX(0);
        run(model, 0);
        assertTrue(random > 5 && x == model.mdsModel.getX(0));
        for (Algorithm algorithm : Algorithm.values()) {
            model.getAlgorithm().setSelected(algorithm);
            // Each algorithm runs for length 3000 and must then leave no stray at all.
            run(model, 3000);
            assertEquals(algorithm.toString(), 0, strays(model));
        }
        // The count helper comes from the scatter plot tests and must exceed 30 for an MDS view
        // shown over this model.
        assertTrue("an MDS over the model shows its rows", count(show(new MDS(model).getNativeComponent(), 200), null) > 30);
    }

    @Test
    public void aZoomOutsideTheNextLayoutGivesWayToItsFullRange() throws Exception {
        MDSScatterPlotModel model = clusters();
        SimpleSpringModel far = new SimpleSpringModel(new TableModelDataModel(CLUSTERS));
        // Places every row near (100, 100), well away from the unit square, so a zoom there misses
        // the next layout entirely.
        for (int i = 0; i < 30; i++) {
            far.setLocation(i, 100 + i % 2, 100 + i % 3);
        }
        model.mdsModel = far;
        model.updateBounds();
        MDS mds = new MDS(model);
        MutableBoundedInterval x = mds.getView().getXRangeModel(), y = mds.getView().getYRangeModel();
        mds.getView().zoom(false, 100, 101, 100, 101);
        // The Sammon layout starts in the unit square, far from the zoomed part.
        model.getAlgorithm().setSelected(Algorithm.Sammon);
        // After the algorithm changes, the x range is expected to span the x axis's whole range
        // and the y range to be wider than 0.5.
        assertEquals(model.getXAxisModel().getMaximum() - model.getXAxisModel().getMinimum(), x.getExtent(), 1e-9);
        assertTrue(y.getExtent() > 0.5);
        assertTrue(count(show(mds.getNativeComponent(), 200), null) > 30);
    }

    @Test
    public void boundsAreSquareAroundTheCentreOfTheAvailableRows() {
        // Five rows whose fifth A value is null. That row is left out of the bounds, so its
        // location (4, 0) does not count.
        SimpleSpringModel layout = new SimpleSpringModel(new TableModelDataModel(new DefaultTableModel(new Object[][]{{1}, {1}, {1}, {1}, {null}}, new Object[]{"A"})));
        double[] xy = {0, 0, 4, 2, 0, 1, 0, 1, 4, 0};
        for (int i = 0; i < 5; i++) {
            layout.setLocation(i, xy[2 * i], xy[2 * i + 1]);
        }
        MDSScatterPlotModel model = clusters();
        model.mdsModel = layout;
        model.updateBounds();
        // Centre (1, 1), farthest 3 away, 5 % of 6 on each side.
        AxisModel x = model.getXAxisModel();
        AxisModel y = model.getYAxisModel();
        assertArrayEquals(new double[]{-2.3, 4.3, -2.3, 4.3}, new double[]{x.getMinimum(), x.getMaximum(), y.getMinimum(), y.getMaximum()}, 1e-9);
    }
}
