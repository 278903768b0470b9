package com.daltevex.high_d.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.filters.AbstractCategoricalFilterComponent;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinates;
import com.daltevex.high_d.parallelcoordinates.swing.SwingParallelCoordinatesTest;
import com.daltevex.high_d.tablelens.TableLens;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.igraphics.colortheme.DarkColorTheme;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.swing.SwingDataFrameFactory;
import com.daltevex.order.MutableVisibleOrder;
import com.daltevex.visual.Visual;

import java.awt.Color;
import java.util.Collections;

import org.junit.Test;

public class SwingHighDFactoryTest {

    static SwingHighDFactory<Integer, String, Object> factory() {
        return new SwingHighDFactory<Integer, String, Object>(SwingParallelCoordinatesTest.frame());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theApplicationsViewsShowEveryAxisAndSortTheLensByTheFourth() {
        DataFrame d = SwingDataFrameFactory.getInstance().createRandomDataFrame(4, 2000, 10);
        SwingHighDFactory factory = new SwingHighDFactory(d);
        ParallelCoordinates pc = factory.createParallelCoordinates();
        MutableVisibleOrder<AxisModel> axisOrder = ((com.daltevex.high_d.axis.group.AxisGroupModel) pc.getModel().getAxisHierarchy().getAxisGroupHierarchy().getRoot()).getAxisOrder();
        pc.getView().getRendering().setValue(CPCanvas.Rendering.Density);
        TableLens tableLens = factory.createTableLens();
        AxisModel fourth = (AxisModel) tableLens.getModel().getAxisGroupModel().getAxisOrder().get(3);
        tableLens.getModel().setOrder(fourth);

        assertEquals(10, axisOrder.size());
        assertSame(fourth, axisOrder.get(3));
        double previous = Double.MAX_VALUE;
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
        assertNotNull(factory.createParallelCoordinatesMatrix().getNativeComponent());
        assertEquals(4, factory.createTableLens().getModel().getObjectCount());
        assertNotNull(factory.createScatterPlot().getModel());
        assertNotNull(factory.createScatterPlotMatrix().getModel());
        assertNotNull(factory.createMDS().getModel());
        assertNotNull(factory.createDistributions().getModel());
        assertNotNull(factory.createStatistics().getNativeComponent());
        assertNotNull(factory.createTreeMap());
        assertNotNull(factory.createTable().getNativeComponent());
        assertEquals(4, factory.createList("A").getModel().getSize());
        assertNotNull(factory.createFilters().getNativeComponent());
        assertNotNull(factory.createFilters(null).getNativeComponent());
        assertNotNull(factory.createCategoricalFilter("A", null).getNativeComponent());
        assertNull(factory.createCategoricalFilter("A", null, null));
        assertNotNull(factory.createOrdinalFilter("B", null, 10).getNativeComponent());
        assertNotNull(((SwingHighDFactory<Integer, String, Object>) factory.createHighDFactory(factory.getDataFrame(), factory.getSubsetDataFrame(), null, factory.getVisual(),
                factory.getAxisHierarchy(), factory.getFiltersAxisHierarchy(), null)).createTableLensModel());

        SwingHighDFactory<Integer, String, Object> empty = new SwingHighDFactory<Integer, String, Object>();
        assertNull(empty.createParallelCoordinatesModel());
        assertNull(empty.createParallelCoordinates().getModel());
        assertNull(empty.createTableLensModel());
        assertNull(empty.createMDSScatterPlotModel());
        assertNotNull(empty.createTable().getNativeComponent());
        javax.swing.JComponent filter = (javax.swing.JComponent) empty.createCategoricalFilter("A", null).getNativeComponent();
        filter.setSize(200, 300);
        filter.doLayout();
        filter.paint(new java.awt.image.BufferedImage(200, 300, java.awt.image.BufferedImage.TYPE_INT_RGB).getGraphics());
    }

    @Test
    public void theViewsOfOneFactoryShareTheVisualAndTheSettings() {
        SwingHighDFactory<Integer, String, Object> factory = factory();
        ParallelCoordinates<?, Color, Integer, String> pc = factory.createParallelCoordinates();
        Visual<Color, Integer, String> visual = factory.getVisual();
        assertSame(visual, pc.getModel().getVisual());
        assertSame(visual, ((com.daltevex.high_d.scatterplot.ScatterPlotModel<Color, Integer, String>) factory.createScatterPlot().getModel()).getVisual());

        factory.createDistributions();
        factory.getSubsetDataFrame().getCategoricalDimension("A").filterExact(java.util.Arrays.asList((Object) 1.0));
        assertTrue(pc.getModel().getFilter().isFiltered(0));
        assertFalse(pc.getModel().getFilter().isFiltered(1));

        com.daltevex.high_d.scatterplot.ScatterPlot<?, ?, ?, ?> scatterPlot = factory.createScatterPlot();
        ColorTheme dark = new DarkColorTheme(SwingFactory.getInstance());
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
        assertTrue(factory.getVisual().getFilter().isFiltered(0));
        assertFalse(factory.getVisual().getFilter().isFiltered(1));
    }

    @Test
    public void theFactorysRenderingReachesItsTableLens() {
        SwingHighDFactory<Integer, String, Object> factory = factory();
        TableLens<?, ?, ?, ?> tableLens = factory.createTableLens();
        factory.getRendering().setValue(CPCanvas.Rendering.Density);
        assertEquals(CPCanvas.Rendering.Density, tableLens.getView().getRendering().getValue());
    }
}
