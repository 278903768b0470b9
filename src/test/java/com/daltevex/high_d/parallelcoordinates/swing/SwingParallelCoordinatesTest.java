package com.daltevex.high_d.parallelcoordinates.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.swing.SwingAxisView;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesModel;
import com.daltevex.molap.dataframe.DefaultDataFrame;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class SwingParallelCoordinatesTest {

    /** Four rows over three numeric columns with known values. */
    static DefaultDataFrame<Integer, String, Object> frame() {
        DefaultTableModel table = new DefaultTableModel(new Object[][] {
                {0.0, 10.0, 5.0}, {1.0, 20.0, 4.0}, {2.0, 30.0, 3.0}, {3.0, 40.0, 2.0}}, new Object[] {"A", "B", "C"}) {
            @Override
            public Class<?> getColumnClass(int column) {
                return Double.class;
            }
        };
        return new DefaultDataFrame<Integer, String, Object>(table);
    }

    static SwingParallelCoordinates<Integer, String> shown() throws Exception {
        final SwingParallelCoordinates<Integer, String> pc = new SwingParallelCoordinates<Integer, String>(frame());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JComponent panel = pc.getNativeComponent();
                panel.setSize(600, 300);
                panel.doLayout();
                ((Component) pc.getView().getNativeComponent()).setSize(600, 300);
                ((SwingParallelCoordinatesView) (Object) pc.getView()).runLayout();
            }
        });
        return pc;
    }

    static AxisModel<Integer, String> axis(SwingParallelCoordinates<Integer, String> pc, int index) {
        return pc.getModel().getAxisHierarchy().getAxisGroupHierarchy().getRoot().getAxisOrder().get(index);
    }

    @Test
    public void brushingTheSliderFiltersTheRowsOutsideTheRange() throws Exception {
        final SwingParallelCoordinates<Integer, String> pc = shown();
        final SwingAxisView axisView = (SwingAxisView) ((SwingParallelCoordinatesView) (Object) pc.getView()).getAxisView(axis(pc, 0));
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Rectangle max = axisView.getMaxRectangle();
                int x = max.x + max.width / 2;
                int y = max.y + max.height / 2;
                int bottom = axisView.getHeight() / 2;
                axisView.dispatchEvent(new MouseEvent(axisView, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
                axisView.dispatchEvent(new MouseEvent(axisView, MouseEvent.MOUSE_DRAGGED, 0, MouseEvent.BUTTON1_DOWN_MASK, x, bottom, 1, false, MouseEvent.BUTTON1));
                axisView.dispatchEvent(new MouseEvent(axisView, MouseEvent.MOUSE_RELEASED, 0, 0, x, bottom, 1, false, MouseEvent.BUTTON1));
            }
        });
        ParallelCoordinatesModel<?, Integer, String> model = pc.getModel();
        assertTrue(axis(pc, 0).getInterval().getEnd() < 3.0);
        assertTrue(model.getFilter().isFiltered(3));
        assertFalse(model.getFilter().isFiltered(0));
    }
}
