/*
 * Tests the Swing table view linked to a Visual. Hovering probes rows, presses and drags with
 * modifiers select them, and the selection scrolls into view. Header clicks and sort keys order
 * the rows, and the format, style, distribution, column-width and filtered-row settings take
 * effect. Mouse events go straight to the table's own listener, and shown() lays out the scroll
 * pane so the table has bounds without a window.
 */
package com.daltevex.high_d.table.swing;

import static java.awt.event.MouseEvent.MOUSE_DRAGGED;
import static java.awt.event.MouseEvent.MOUSE_PRESSED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.daltevex.colormap.swing.SwingColorMapFactory;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.format.CPFormat;
import com.daltevex.high_d.parallelcoordinates.DefaultParallelCoordinatesModel;
import com.daltevex.high_d.parallelcoordinates.swing.SwingParallelCoordinatesTest;
import com.daltevex.high_d.table.Table;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DefaultDataFrame;
import com.daltevex.visual.Visual;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.HashSet;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class SwingTableTest {
    static final int CTRL = MouseEvent.CTRL_DOWN_MASK;
    /**
     * JUnit makes a new instance for each test, so every test gets a fresh frame and visual.
     */
    DataFrame<Integer, String, Object> frame = SwingParallelCoordinatesTest.frame();
    Visual<Color, Integer, String> visual = visual(frame);

    /**
     * Builds a parallel coordinates model only to take its Visual for the frame.
     */
    public static Visual<Color, Integer, String> visual(DataFrame<Integer, String, Object> frame) {
        return new DefaultParallelCoordinatesModel<Color, Integer, String>(SwingColorMapFactory.getInstance(), SwingFactory.getInstance(), frame).getVisual();
    }

    /**
     * At 300 × 50 px there is room for only the first rows, so row 3 starts out of view. Layout
     * runs on the event thread, pane first and then viewport, and the table inside is returned.
     */
    public static JTable shown(final JScrollPane pane) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                pane.setSize(300, 50);
                pane.doLayout();
                pane.getViewport().doLayout();
            }
        });
        return (JTable) pane.getViewport().getView();
    }

    /** To the table's own listener: Swing's needs a display. */
    static void mouse(JTable t, int id, int row, int modifiers) {
        // Aims five pixels below the top of the row's band, at x 5 in the first column.
        int y = row * t.getRowHeight() + 5;
        MouseEvent e = new MouseEvent(t, id, 0, modifiers, 5, y, 5, y, 1, false, MouseEvent.BUTTON1);
        // Takes the table's own listener as the last one registered.
        MouseInputAdapter listener = (MouseInputAdapter) t.getMouseListeners()[t.getMouseListeners().length - 1];
        if (id == MOUSE_PRESSED) {
            listener.mousePressed(e);
        } else if (id == MOUSE_DRAGGED) {
            listener.mouseDragged(e);
        } else {
            listener.mouseMoved(e);
        }
    }

    /**
     * Prepares the renderer as painting would, so the text and colours are the ones that get
     * drawn.
     */
    static JLabel cell(JTable t, int row, int column) {
        return (JLabel) t.prepareRenderer(t.getCellRenderer(row, column), row, column);
    }

    static int[] pixels(JTable t) {
        BufferedImage image = new BufferedImage(t.getWidth(), t.getHeight(), BufferedImage.TYPE_INT_RGB);
        t.paint(image.getGraphics());
        return image.getRGB(0, 0, t.getWidth(), t.getHeight(), null, 0, t.getWidth());
    }

    /**
     * An empty argument list asserts that nothing is selected.
     */
    void selected(Integer... rows) {
        assertEquals(new HashSet<>(Arrays.asList(rows)), visual.getSelection().getSelectedSet());
    }

    @Test
    public void tableLinkedToTheVisualTakesItsSettings() throws Exception {
        SwingTable<Integer, String, Object> table = new SwingTable<>(frame, visual);
        JTable t = shown(table.getNativeComponent());
        mouse(t, MouseEvent.MOUSE_MOVED, 1, 0);
        assertTrue(visual.getProbing().isSelected(1));
        // The header click sorts so that model row 3 comes first. Sorting by C then puts model row
        // 0 first, since its C of 5 is the largest.
        t.getTableHeader().dispatchEvent(new MouseEvent(t.getTableHeader(), MouseEvent.MOUSE_CLICKED, 0, 0, 160, 5, 160, 5, 1, false, MouseEvent.BUTTON1));
        assertEquals(3, t.convertRowIndexToModel(0));
        table.setSortKey("C");
        assertEquals(0, t.convertRowIndexToModel(0));
        table.setFormat("A", new CPFormat<Object>() {
            public String format(Object value, boolean shortForm) {
                return "<" + value + ">";
            }

            public Object parse(String text) {
                return text;
            }
        });
        // The first row in view is model row 0 with A −1.0, shown through the custom format.
        assertEquals("<-1.0>", cell(t, 0, 0).getText());

        // The Alternate style gives neighbouring rows different backgrounds.
        table.getStyle().setValue(Table.Style.Alternate);
        assertFalse(cell(t, 0, 1).getBackground().equals(cell(t, 1, 1).getBackground()));
        int[] plain = pixels(t);
        table.getShowDistribution().setValue(true);
        assertFalse(Arrays.equals(plain, pixels(t)));
        int width = t.getColumnModel().getColumn(1).getWidth();
        // Adjusting the columns this way narrows column 1 below its laid-out width.
        table.adjustColumns(false, false);
        assertTrue(t.getColumnModel().getColumn(1).getWidth() < width);
    }

    @Test
    public void clicksDragsAndModifiersSelectAndSelectionsScroll() throws Exception {
        JTable t = shown(new SwingTable<>(frame, visual).getNativeComponent());
        assertFalse(t.getVisibleRect().contains(t.getCellRect(3, 0, true)));
        // Selecting row 3 in the visual scrolls the table until that row is visible.
        visual.getSelection().setSelected(3);
        assertTrue(t.getVisibleRect().contains(t.getCellRect(3, 0, true)));
        mouse(t, MOUSE_PRESSED, 0, 0);
        // Shift extends the selection from the anchor at row 0 to row 2.
        mouse(t, MOUSE_PRESSED, 2, MouseEvent.SHIFT_DOWN_MASK);
        selected(0, 1, 2);
        // The multiple-selection key on a selected row takes rows away.
        mouse(t, MOUSE_PRESSED, 1, CTRL);
        // Pressing the selected row 1 with Ctrl and dragging to row 0 removes rows 0 and 1.
        mouse(t, MOUSE_DRAGGED, 0, CTRL);
        selected(2);
        // Pressing the unselected row 3 with Ctrl and dragging to row 1 adds rows 1 to 3.
        mouse(t, MOUSE_PRESSED, 3, CTRL);
        mouse(t, MOUSE_DRAGGED, 1, CTRL);
        selected(1, 2, 3);
    }

    @Test
    public void filteredRowsAreShownGreyOrLeftOut() throws Exception {
        // Marks rows 2 and 3 as filtered and rows 0 and 1 as not.
        visual.getFilter().setFiltered(Arrays.asList(2, 3), Arrays.asList(0, 1), "test");
        SwingTable<Integer, String, Object> table = new SwingTable<Integer, String, Object>(new DefaultDataFrame<Integer, String, Object>(
                new DefaultTableModel(new Object[][] {{-1.0, 10.0, 5.0}, {1.0, 20.0, 4.0}}, new Object[] {"A", "B", "C"})), frame, visual);
        JTable t = shown(table.getNativeComponent());
        // The table lists four rows, with filtered row 2 in grey; hiding filtered rows leaves two.
        assertEquals(4, t.getRowCount());
        assertEquals(Color.gray, cell(t, 2, 0).getForeground());
        table.getShowFiltered().setValue(false);
        assertEquals(2, shown(table.getNativeComponent()).getRowCount());
    }

    @Test
    public void aPressBelowTheLastRowClearsProbingAndSelection() throws Exception {
        visual.getSelection().setSelected(1);
        visual.getProbing().setSelected(1);
        JScrollPane pane = new SwingTable<Integer, String, Object>(new DefaultDataFrame<Integer, String, Object>(
                new DefaultTableModel(new Object[][] {{-1.0}, {1.0}}, new Object[] {"A"})), visual).getNativeComponent();
        JTable t = shown(pane);
        // A press goes to the deepest component under it.
        assertSame(t, SwingUtilities.getDeepestComponentAt(pane, 5, 45));
        // Row 2 is past the last of the two rows, so the press lands on empty table area and
        // clears both the selection and the probing.
        mouse(t, MOUSE_PRESSED, 2, 0);
        selected();
        assertNull(visual.getProbing().getSelected());
    }
}
