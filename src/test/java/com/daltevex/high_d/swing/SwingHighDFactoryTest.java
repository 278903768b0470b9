/*
 * Tests the Swing factory that builds linked views over one data frame: parallel coordinates,
 * matrices, table lens, scatter plots, MDS, distributions, statistics, tables, tree maps, lists
 * and filters. Views from one factory share its Visual with probing, selection and filter, its
 * axis models, and its colour theme and rendering settings. Filter views narrow the factory's
 * subset frame or filter rows in the shared visual. A factory built without a frame returns null
 * models or empty components.
 */
package com.daltevex.high_d.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.filters.AbstractCategoricalFilterComponent;
import com.daltevex.high_d.list.ListModel;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinates;
import com.daltevex.high_d.parallelcoordinates.swing.SwingParallelCoordinatesTest;
import com.daltevex.high_d.tablelens.TableLens;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.igraphics.colortheme.DarkColorTheme;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.swing.SwingDataFrameFactory;
import com.daltevex.order.MutableVisibleOrder;
import com.daltevex.slider.swing.JRangeSlider;
import com.daltevex.treemap.AbstractTreeMapNode;
import com.daltevex.treemap.TreeMap;
import com.daltevex.visual.Visual;

import java.awt.Color;
import java.util.Collections;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.junit.Test;

public class SwingHighDFactoryTest {

    /**
     * Builds a factory over the shared four-row frame.
     */
    static SwingHighDFactory<Integer, String, Object> factory() {
        return new SwingHighDFactory<Integer, String, Object>(SwingParallelCoordinatesTest.frame());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theApplicationsViewsShowEveryAxisAndSortTheLensByTheFourth() {
        // Uses 2000 random rows over 10 columns.
        DataFrame d = SwingDataFrameFactory.getInstance().createRandomDataFrame(4, 2000, 10);
        SwingHighDFactory factory = new SwingHighDFactory(d);
        ParallelCoordinates pc = factory.createParallelCoordinates();
        MutableVisibleOrder<AxisModel> axisOrder = ((com.daltevex.high_d.axis.group.AxisGroupModel) pc.getModel().getAxisHierarchy().getAxisGroupHierarchy().getRoot()).getAxisOrder();
        pc.getView().getRendering().setValue(CPCanvas.Rendering.Density);
        TableLens tableLens = factory.createTableLens();
        // The lens and the parallel coordinates hold the same axis model objects, so the lens's
        // fourth axis is also fourth in the parallel coordinates order.
        AxisModel fourth = (AxisModel) tableLens.getModel().getAxisGroupModel().getAxisOrder().get(3);
        tableLens.getModel().setOrder(fourth);

        assertEquals(10, axisOrder.size());
        assertSame(fourth, axisOrder.get(3));
        double previous = Double.MAX_VALUE;
        // Ordering by an axis puts the largest values first: each of the first 50 values is at
        // most the one before it.
        for (int i = 0; i < 50; i++) {
            Object row = ((com.daltevex.high_d.tablelens.DefaultTableLensModel) tableLens.getModel()).getObject(i);
            double value = fourth.getValue(row).doubleValue();
            assertTrue(value <= previous);
            previous = value;
        }
    }

    @Test
    public void everyCreateBuildsAViewOfTheFrameAndWithoutOneWhatTheCodeSays() {
        SwingHighDFactory<Integer, String, Object> factory = factory();
        assertEquals(4, factory.createParallelCoordinates().getModel().getObjectCount());
        assertEquals(4, factory.createParallelCoordinatesMatrix().getModel().getObjectCount());
        assertEquals(4, factory.createTableLens().getModel().getObjectCount());
        // The scatter plot starts with the first axis, A, across.
        assertEquals("A", factory.createScatterPlot().getModel().getXAxisModel().getName());
        assertEquals(3, factory.createScatterPlotMatrix().getModel().getAxisCount());
        assertSame(factory.getVisual(), factory.createMDS().getModel().getVisual());
        assertEquals(3, factory.createDistributions().getModel().getAxisGroupModel().getAxisOrder().size());
        // Row 0 of the statistics is the count, and column 1 belongs to A.
        assertEquals("Count of A", "4", String.valueOf(table(factory.createStatistics().getNativeComponent()).getValueAt(0, 1)));
        assertEquals(4, table(factory.createTable().getNativeComponent()).getRowCount());
        TreeMap<JComponent, ?, Integer, String> treeMap = factory.createTreeMap();
        // Probing row 2 in the shared visual reaches the tree map's model as the node for row 2.
        factory.getVisual().getProbing().setSelected(2);
        assertEquals((Object) 2, ((AbstractTreeMapNode) treeMap.getModel().getProbing().getSelected()).getRow());
        ListModel<Integer, String> list = factory.createList("B").getModel();
        assertEquals(4, list.getSize());
        // Row 2's B value of 30 is listed as "30.0".
        assertEquals("30.0", list.getValue(2));
        // One row in each bin of A, or the reducer's 10.
        assertEquals(1, ((AbstractCategoricalFilterComponent) factory.createFilters().getFilterComponent("A")).getMax(), 0);
        // The reducer receives the rows of a bin and returns its value; with one row per bin, the
        // largest value is 10 × 1 = 10.
        assertEquals(10, ((AbstractCategoricalFilterComponent) factory.createFilters(rows -> 10 * rows.size()).getFilterComponent("A")).getMax(), 0);
        // The four distinct A values give four bins.
        assertEquals(4, ((AbstractCategoricalFilterComponent) factory.createCategoricalFilter("A", null)).getBins().size());
        assertNull(factory.createCategoricalFilter("A", null, null));
        // The ordinal filter's first child is its range slider. Values 10 to 25 keep only the two
        // rows whose B is 10 or 20 in the subset frame.
        JRangeSlider slider = (JRangeSlider) factory.createOrdinalFilter("B", null, 10).getNativeComponent().getComponent(0);
        slider.getRangeSliderModel().setValues(slider, 10, 25);
        assertEquals("B 10 and 20", 2, factory.getSubsetDataFrame().getRowCount());
        // A factory made from this one's parts, with the same visual, builds its models on that
        // visual.
        assertSame(factory.getVisual(), ((SwingHighDFactory<Integer, String, Object>) factory.createHighDFactory(factory.getDataFrame(), factory.getSubsetDataFrame(), null,
                factory.getVisual(), factory.getAxisHierarchy(), factory.getFiltersAxisHierarchy(), null)).createTableLensModel().getVisual());

        // Without a frame, the model creators return null and the components come up empty.
        SwingHighDFactory<Integer, String, Object> empty = new SwingHighDFactory<Integer, String, Object>();
        assertNull(empty.createParallelCoordinatesModel());
        assertNull(empty.createParallelCoordinates().getModel());
        assertNull(empty.createTableLensModel());
        assertNull(empty.createMDSScatterPlotModel());
        assertNull("no table in the scroll pane", table(empty.createTable().getNativeComponent()));
        assertTrue("no bars", ((AbstractCategoricalFilterComponent) empty.createCategoricalFilter("A", null)).getBins().isEmpty());
    }

    static JTable table(JComponent scrollPane) {
        return (JTable) ((JScrollPane) scrollPane).getViewport().getView();
    }

    @Test
    public void theViewsOfOneFactoryShareTheVisualAndTheSettings() {
        SwingHighDFactory<Integer, String, Object> factory = factory();
        ParallelCoordinates<?, Color, Integer, String> pc = factory.createParallelCoordinates();
        Visual<Color, Integer, String> visual = factory.getVisual();
        assertSame(visual, pc.getModel().getVisual());
        assertSame(visual, factory.createScatterPlot().getModel().getVisual());

        factory.createDistributions();
        // Filtering A to exactly 1.0 in the subset frame filters row 0 (A −1) and keeps row 1 (A
        // 1) in the visual the parallel coordinates share.
        factory.getSubsetDataFrame().getCategoricalDimension("A").filterExact(java.util.Arrays.asList((Object) 1.0));
        assertTrue(pc.getModel().getFilter().isFiltered(0));
        assertFalse(pc.getModel().getFilter().isFiltered(1));

        com.daltevex.high_d.scatterplot.ScatterPlot<?, ?, ?, ?> scatterPlot = factory.createScatterPlot();
        ColorTheme dark = new DarkColorTheme(SwingFactory.getInstance());
        // Theme and rendering set on the factory reach views created before the change as well as
        // views created after it.
        factory.getColorTheme().setValue(dark);
        factory.getRendering().setValue(CPCanvas.Rendering.Transparent);
        assertSame(dark, pc.getView().getColorTheme().getValue());
        assertSame(dark, scatterPlot.getView().getColorTheme().getValue());
        assertSame(dark, factory.createTableLens().getView().getColorTheme().getValue());
        assertEquals(CPCanvas.Rendering.Transparent, pc.getView().getRendering().getValue());
        assertEquals(CPCanvas.Rendering.Transparent, factory.createDistributions().getView().getRendering().getValue());
    }

    @Test
    public void aCategoryChosenInAFilterViewFiltersTheOtherRowsInTheVisualWithoutDistributions() {
        SwingHighDFactory<Integer, String, Object> factory = factory();
        ((AbstractCategoricalFilterComponent) factory.createCategoricalFilter("A", null)).getDimension().filterExact(Collections.singleton(1.0));
        // Here the category is chosen through a categorical filter view with no distributions view
        // built, and the visual still filters row 0.
        assertTrue(factory.getVisual().getFilter().isFiltered(0));
        assertFalse(factory.getVisual().getFilter().isFiltered(1));
    }

    @Test
    public void theFactorysRenderingReachesItsTableLens() {
        SwingHighDFactory<Integer, String, Object> factory = factory();
        TableLens<?, ?, ?, ?> tableLens = factory.createTableLens();
        // The rendering set after the lens exists still reaches it.
        factory.getRendering().setValue(CPCanvas.Rendering.Density);
        assertEquals(CPCanvas.Rendering.Density, tableLens.getView().getRendering().getValue());
    }
}
