/*
 * Tests a Swing table lens over the four-row frame by driving its native component. Helpers size
 * the lens, give it peers and show it on the event thread, paint it into an image to count pixels
 * of one exact colour, and dispatch button-1 mouse events straight to a component. The tests then
 * read the lens's layered pane: header buttons sit in its palette layer, the mark in its modal
 * layer and the drawing canvas in its default layer. Each test builds its own lens, but the
 * probing, selection and filter checks go through the visual that several views can share.
 */
package com.daltevex.high_d.tablelens.swing;

import static com.daltevex.high_d.parallelcoordinates.swing.SwingParallelCoordinatesTest.frame;
import static java.awt.event.MouseEvent.BUTTON1;
import static java.awt.event.MouseEvent.BUTTON1_DOWN_MASK;
import static java.awt.event.MouseEvent.CTRL_DOWN_MASK;
import static java.awt.event.MouseEvent.MOUSE_DRAGGED;
import static java.awt.event.MouseEvent.MOUSE_EXITED;
import static java.awt.event.MouseEvent.MOUSE_MOVED;
import static java.awt.event.MouseEvent.MOUSE_PRESSED;
import static java.awt.event.MouseEvent.MOUSE_RELEASED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.helper.TableHelper;
import com.daltevex.high_d.axis.AxisHeaderView;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.DummyAxisModel;
import com.daltevex.high_d.tablelens.DefaultTableLensModel;
import com.daltevex.high_d.tablelens.TableLensModel;
import com.daltevex.high_d.tablelens.TableLensView;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.igraphics.colortheme.DarkColorTheme;
import com.daltevex.igraphics.colortheme.LightColorTheme;
import com.daltevex.molap.dataframe.DefaultDataFrame;
import com.daltevex.selection.Selection;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/** frame(): A and B rise, C falls (4 rows); a lens body is 200 pixels high. */
@SuppressWarnings({"rawtypes", "unchecked"})
public class SwingTableLensTest {
    static final SwingFactory F = SwingFactory.getInstance();

    /** Gives the lens peers while hidden, then shows it as a window would. */
    static SwingTableLens shown(final SwingTableLens lens) throws Exception {
        // invokeAndWait runs the sizing on the event thread and blocks the test until it has
        // finished.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JComponent c = lens.getNativeComponent();
                // The height is 200 plus the preferred header height, measured on a dummy axis, so
                // the body gets the 200 pixels the tests count in.
                c.setSize(300, 200 + new AxisHeaderView(new DummyAxisModel("T")).getPreferredSize().height);
                c.setVisible(false);
                c.addNotify();
                // Layout runs after addNotify and before showing, so the layered children already
                // have their bounds when the lens becomes visible.
                c.doLayout();
                c.setVisible(true);
            }
        });
        // Waits 400 ms before returning, so later painting and assertions come after the lens has
        // settled on screen.
        Thread.sleep(400);
        return lens;
    }

    static SwingTableLens shown() throws Exception {
        return shown(new SwingTableLens(frame()));
    }

    static JLayeredPane pane(SwingTableLens lens) {
        return (JLayeredPane) lens.getView().getNativeComponent();
    }

    static int count(final SwingTableLens lens, int r, int g, int b) throws Exception {
        // Only the top-left 300 x 225 pixels are painted and counted; the rest of the component is
        // ignored.
        final BufferedImage image = new BufferedImage(300, 225, BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                lens.getNativeComponent().paint(image.getGraphics());
            }
        });
        int count = 0;
        for (int rgb : image.getRGB(0, 0, 300, 225, null, 0, 300)) {
            // A TYPE_INT_RGB image reports opaque alpha, so this matches Color.getRGB exactly.
            // Antialiased shades near the colour are not counted.
            count += rgb == new Color(r, g, b).getRGB() ? 1 : 0;
        }
        return count;
    }

    static void mouse(Component target, int id, int x, int y, int modifiers) {
        // dispatchEvent handles the event at once on the calling thread; the point is also passed
        // as screen coordinates, with one click and button 1.
        target.dispatchEvent(new MouseEvent(target, id, 0, modifiers, x, y, x, y, 1, false, BUTTON1));
    }

    static void click(Component target, int y, int modifiers) {
        // The press carries the button-down mask and the release does not, as in a real button-1
        // click at x 20.
        mouse(target, MOUSE_PRESSED, 20, y, modifiers | BUTTON1_DOWN_MASK);
        mouse(target, MOUSE_RELEASED, 20, y, modifiers);
    }

    static Object[] rows(TableLensModel model) {
        Object[] rows = new Object[model.getObjectCount()];
        for (int i = 0; i < rows.length; i++) {
            // Checks at each display position that getIndex inverts getObject; the array lists
            // rows in display order.
            assertEquals(i, model.getIndex(rows[i] = model.getObject(i)));
        }
        return rows;
    }

    static AxisModel axis(TableLensModel model, int i) {
        return (AxisModel) model.getAxisGroupModel().getAxisOrder().get(i);
    }

    @Test
    public void theDemoDrawsBarsHeadersTimingAndTheLicenceMark() throws Exception {
        SwingTableLens.setLicenseKey("Example Company", "XXXXX-XXXXX");
        SwingTableLens lens = new SwingTableLens(new DefaultDataFrame(TableHelper.createRandomTableModel(3, 10000, 10)));
        lens.getView().getColorTheme().setValue(new LightColorTheme(F));
        lens.getView().setShowTiming(true);
        shown(lens);

        // Ten header buttons are expected, one for each of the ten columns.
        assertEquals(10, pane(lens).getComponentsInLayer(JLayeredPane.PALETTE_LAYER).length);
        assertTrue(count(lens, 32, 32, 32) > 20000);
        assertTrue(count(lens, 255, 0, 0) > 10);
        // The mark is the first component of the modal layer, and its label is its first child.
        Container mark = (Container) pane(lens).getComponentsInLayer(JLayeredPane.MODAL_LAYER)[0];
        assertEquals("Unregistered version", ((JLabel) mark.getComponent(0)).getText());
    }

    @Test
    public void pressingAHeaderSortsTheRows() throws Exception {
        SwingTableLens lens = shown();
        // A single press at (5, 5) on the header of axis 1 (B, which rises) gives the order 3, 2,
        // 1, 0, so the highest B comes first.
        mouse(((SwingTableLensView) lens.getView()).getHeader(axis(lens.getModel(), 1)), MOUSE_PRESSED, 5, 5, BUTTON1_DOWN_MASK);
        assertArrayEquals(new Object[] {3, 2, 1, 0}, rows(lens.getModel()));
    }

    @Test
    public void themeRenderingSizesAndTimingTakeEffect() throws Exception {
        SwingTableLens lens = new SwingTableLens(frame());
        TableLensView view = lens.getView();
        view.getColorTheme().setValue(new DarkColorTheme(F));
        shown(lens);
        // The dark theme was set before the lens was shown and must still be used for the first
        // paint.
        assertTrue("theme set while hidden", count(lens, 24, 24, 28) > 10000);
        int bars = count(lens, 225, 225, 225);

        view.getRendering().setValue(CPCanvas.Rendering.Transparent);
        // In transparent rendering, fewer than a twentieth of the opaque rendering's light grey
        // pixels may remain.
        assertTrue(bars > 20 * count(lens, 225, 225, 225));
        view.setShowTiming(true);
        assertTrue(count(lens, 255, 0, 0) > 10);

        view.getRowSize().setValue(20);
        view.getColumnSize().setValue(70);
        // The width 210 is three columns of 70. The height is expected to be 120 less than the
        // pane's present height.
        assertEquals(new Dimension(210, pane(lens).getHeight() - 120), pane(lens).getPreferredSize());
    }

    @Test
    public void thePointerProbesSelectsAndDragSelectsInEveryViewOfTheVisual() throws Exception {
        SwingTableLens lens = shown();
        TableLensModel model = lens.getModel();
        // The second lens gets a new model over the same visual, so it shares probing and
        // selection with the first.
        SwingTableLens other = shown(new SwingTableLens(new DefaultTableLensModel(F, frame(), model.getVisual(), null)));
        Component canvas = pane(lens).getComponentsInLayer(JLayeredPane.DEFAULT_LAYER)[0];
        Selection selection = model.getVisual().getSelection();

        // Each of the 4 rows has a 50-pixel band in the 200-pixel body, so y 120 falls in
        // 100..150, the band of row 2.
        mouse(canvas, MOUSE_MOVED, 20, 120, 0);
        assertEquals(2, model.getVisual().getProbing().getSelected());
        mouse(canvas, MOUSE_EXITED, -1, -1, 0);
        assertNull(model.getVisual().getProbing().getSelected());

        click(canvas, 120, 0);
        assertArrayEquals(new Object[] {2}, selection.getSelectedSet().toArray());
        // The other lens paints the new selection, which shows that it passes through the shared
        // visual.
        assertTrue(count(other, 220, 30, 30) > 1000);
        click(canvas, 10, CTRL_DOWN_MASK);
        // Ctrl-clicking y 10 adds row 0, and ctrl-clicking y 120 again removes row 2, which leaves
        // {0}.
        click(canvas, 120, CTRL_DOWN_MASK);
        assertArrayEquals(new Object[] {0}, selection.getSelectedSet().toArray());

        mouse(canvas, MOUSE_PRESSED, 20, 40, BUTTON1_DOWN_MASK);
        // The drag from y 40 to y 140 meets the bands of rows 0, 1 and 2 and stops short of row
        // 3's band at 150.
        mouse(canvas, MOUSE_DRAGGED, 50, 140, BUTTON1_DOWN_MASK);
        mouse(canvas, MOUSE_RELEASED, 50, 140, 0);
        assertEquals(3, selection.getSelectedCount());
        assertFalse(selection.isSelected(3));
    }

    @Test
    public void aLensShownWithoutAModelTakesOneAndItsHeadersFollowTheModel() throws Exception {
        SwingTableLens lens = shown(new SwingTableLens());
        lens.load(frame());
        // The second load replaces the first frame, so only its headers D and E are left.
        lens.load(new DefaultDataFrame(new DefaultTableModel(new Object[][] {{1.0, 2.0}}, new Object[] {"D", "E"})));
        String headers = "";
        for (Component header : pane(lens).getComponentsInLayer(JLayeredPane.PALETTE_LAYER)) {
            headers += ((JButton) header).getText();
        }
        assertEquals("DE", headers);
        // With the model removed, every header button goes from the palette layer.
        lens.setModel(null);
        assertEquals(0, pane(lens).getComponentsInLayer(JLayeredPane.PALETTE_LAYER).length);
    }

    @Test
    public void anAreaCoversTheUnfilteredRowsOfTheBandsItMeets() throws Exception {
        SwingTableLens lens = shown();
        TableLensView view = lens.getView();
        // The area 40..60 meets the bands 0..50 and 50..100. A one-pixel area at y 50 meets only
        // row 1, so a boundary belongs to the lower band.
        assertEquals(Arrays.asList(0, 1), view.getRows(new Rectangle2D.Double(0, 40, 10, 20)));
        assertEquals(Arrays.asList(1), view.getRows(new Rectangle2D.Double(0, 50, 10, 1)));
        lens.getModel().getVisual().getFilter().setFiltered(1, true, this);
        assertEquals(Arrays.asList(0, 2, 3), view.getRows(new Rectangle2D.Double(0, 0, 300, 200)));
        // Point y 60 lies in filtered row 1's band, so no row is found there.
        assertNull(view.getClosestRow(20, 60));
    }
}
