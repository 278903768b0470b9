/*
 * Tests the Swing scatter-plot matrix: a grid with one cell per pair of visible axes and axis
 * headers on the diagonal. shown() lays the matrix out inside a parent panel and paints it into an
 * image. rgb() reads the theme's foreground, selection or probing colour, header() picks a
 * component from one layer of the view's layered pane, and mouse() dispatches a synthetic event to
 * the view. The tests check cell geometry, pixel colours, probing and selection from the mouse,
 * hiding and reordering axes, and hit testing.
 */
package com.daltevex.high_d.scatterplotmatrix;

import static com.daltevex.high_d.parallelcoordinates.swing.SwingParallelCoordinatesTest.frame;
import static java.awt.event.MouseEvent.BUTTON1;
import static java.awt.event.MouseEvent.BUTTON1_DOWN_MASK;
import static java.awt.event.MouseEvent.MOUSE_DRAGGED;
import static java.awt.event.MouseEvent.MOUSE_MOVED;
import static java.awt.event.MouseEvent.MOUSE_PRESSED;
import static java.awt.event.MouseEvent.MOUSE_RELEASED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.helper.TableHelper;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.scatterplotmatrix.swing.SwingScatterPlotMatrix;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.igraphics.colortheme.LightColorTheme;
import com.daltevex.molap.dataframe.DefaultDataFrame;
import com.daltevex.order.MutableVisibleOrder;
import com.daltevex.visual.Visual;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

import org.junit.Test;

/** Rows 0..3: A -1,1,2,3; B 10..40; C 5..2. 300 px: cells of 100 px. */
public class SwingScatterPlotMatrixTest {
    /**
     * On the first pass, the component is put into a BorderLayout panel of the given size and made
     * displayable. Each pass then validates and paints on the event thread. The second pass runs
     * after whatever the first pass left queued, so its paint shows the settled layout; the image
     * is not cleared between passes.
     */
    static BufferedImage shown(final SwingScatterPlotMatrix m, final int size) throws Exception {
        final BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        final JComponent c = m.getNativeComponent();
        for (int i = 0; i < 2; i++) {
            EventQueue.invokeAndWait(new Runnable() {
                public void run() {
                    if (c.getParent() == null) {
                        new JPanel(new BorderLayout()).add(c);
                        c.getParent().setSize(size, size);
                        c.getParent().addNotify();
                    }
                    c.getParent().validate();
                    c.paint(image.getGraphics());
                }
            });
        }
        return image;
    }

    /**
     * 0 selects the foreground, 1 the selection and 2 the probing colour of the current theme.
     */
    static int rgb(SwingScatterPlotMatrix m, int which) {
        ColorTheme t = (ColorTheme) m.getView().getColorTheme().getValue();
        return ((Color) new CPColor[] {t.getForeground(), t.getSelection(), t.getProbing()}[which].getNativeColor()).getRGB();
    }

    /**
     * Indices follow the order the layer holds its components; layer 200 is
     * JLayeredPane.MODAL_LAYER.
     */
    static Component header(SwingScatterPlotMatrix m, int k, int layer) {
        return ((JLayeredPane) m.getView().getNativeComponent()).getComponentsInLayer(layer)[k];
    }

    static void mouse(SwingScatterPlotMatrix m, int id, int x, int y) {
        JComponent p = (JComponent) m.getView().getNativeComponent();
        // Drag events carry the button-1 mask and no button, while other events carry button 1 and
        // no mask. Screen coordinates are set equal to component coordinates.
        p.dispatchEvent(new MouseEvent(p, id, 0, id == MOUSE_DRAGGED ? BUTTON1_DOWN_MASK : 0, x, y, x, y, 1, false, id == MOUSE_DRAGGED ? 0 : BUTTON1));
    }

    @Test
    public void demoShowsGridWithHeadersTimingAndLicenceMark() throws Exception {
        AbstractScatterPlotMatrix.setLicenseKey("Example Company", "XXXXX");
        // Uses 500 random rows over 10 columns. At 600 px each cell is 60 px, so header k sits at
        // (60k, 60k) on the diagonal.
        SwingScatterPlotMatrix m = new SwingScatterPlotMatrix(new DefaultDataFrame(TableHelper.createRandomTableModel(3, 500, 10)));
        m.getView().getColorTheme().setValue(new LightColorTheme(SwingFactory.getInstance()));
        m.getView().getShowTiming().setValue(true);
        BufferedImage image = shown(m, 600);
        for (int k = 0; k < 10; k++) {
            assertEquals(new Rectangle(60 * k, 60 * k, 60, 60), header(m, k, JLayeredPane.PALETTE_LAYER).getBounds());
        }
        int points = 0, red = 0, labels = 0;
        // Scans all 600 × 600 pixels, with x = i % 600 and y = i / 600. It counts exact foreground
        // pixels, pure red ones, and yellowish ones whose green is above 200 with blue at least 16
        // below it.
        for (int i = 0; i < 360000; i++) {
            points += image.getRGB(i % 600, i / 600) == rgb(m, 0) ? 1 : 0;
            red += image.getRGB(i % 600, i / 600) == Color.RED.getRGB() ? 1 : 0;
            Color c = new Color(image.getRGB(i % 600, i / 600));
            labels += c.getGreen() > 200 && c.getBlue() < c.getGreen() - 15 ? 1 : 0; // yellow boxes
        }
        assertTrue(points > 20000 && red > 20 && labels > 500);
        // The first child of the component at index 0 of layer 200 is the label with the
        // unregistered-version text.
        assertEquals("Unregistered version", ((JLabel) ((Container) header(m, 0, 200)).getComponent(0)).getText());
    }

    @Test
    public void hoverProbesClickSelectsBandSelectsInEveryCell() throws Exception {
        SwingScatterPlotMatrix m = new SwingScatterPlotMatrix(new DefaultScatterPlotMatrixModel(frame(), SwingFactory.getInstance()));
        shown(m, 300);
        Visual visual = m.getModel().getVisual();
        // At 300 px each cell is 100 px, so (52, 162) lies in the first column and second row of
        // cells, near row 1's point. The hover probes row 1 and the click selects it.
        mouse(m, MOUSE_MOVED, 52, 162);
        mouse(m, MOUSE_PRESSED, 52, 162);
        mouse(m, MOUSE_RELEASED, 52, 162);
        assertEquals(1, visual.getProbing().getSelected());
        assertEquals(1, visual.getSelection().getSelectedCount());
        // In the cell with B across and C up (x 100 to 200, y 200 to 300), row 1 sits at 100 + 100
        // × 10 / 30 ≈ 133 and 200 + 100 × (1 − 2 / 3) ≈ 233, drawn in the probing colour.
        assertEquals(rgb(m, 2), shown(m, 300).getRGB(134, 234)); // row 1 in (B across, C up)
        // A small band from (90, 100) to (100, 110) catches only row 3 and replaces the earlier
        // selection.
        mouse(m, MOUSE_PRESSED, 90, 100);
        mouse(m, MOUSE_DRAGGED, 100, 110);
        mouse(m, MOUSE_RELEASED, 100, 110);
        assertEquals("[3]", visual.getSelection().getSelectedSet().toString());
        // Row 3, with B 40 and C 2, lies at the bottom-right corner of that cell, now in the
        // selection colour.
        assertEquals(rgb(m, 1), shown(m, 300).getRGB(195, 295));
    }

    @Test
    public void hidingShowingAndMovingAxesChangesTheMatrix() throws Exception {
        SwingScatterPlotMatrix m = new SwingScatterPlotMatrix(frame());
        shown(m, 300);
        MutableVisibleOrder order = m.getModel().getAxisGroupModel().getAxisOrder();
        Object a = order.get(0);
        // Moving C to the front and hiding A leaves C then B, which gives cells of 150 px.
        order.move(order.get(2), 0);
        order.setVisible(a, false);
        // In the cell with B across and C up (x from 150, y from 0), row 0's B of 10 and C of 5
        // put it at the top-left corner.
        assertEquals(rgb(m, 0), shown(m, 300).getRGB(154, 4)); // row 0 in (B across, C up)
        // Header indices stay A 0, B 1, C 2 whatever the axis order, so C's header is index 2 and
        // A's is index 0.
        assertEquals(new Rectangle(0, 0, 150, 150), header(m, 2, JLayeredPane.PALETTE_LAYER).getBounds());
        assertFalse(header(m, 0, JLayeredPane.PALETTE_LAYER).isVisible());
        // When shown again, A returns after C, giving C, A, B, which puts A's header in the middle
        // cell.
        order.setVisible(a, true);
        shown(m, 300);
        assertEquals(new Rectangle(100, 100, 100, 100), header(m, 0, JLayeredPane.PALETTE_LAYER).getBounds()); // C, A, B
    }

    /** Hidden axes have no cells. */
    @Test
    public void cellsFollowTheVisibleAxisOrder() {
        ScatterPlotMatrixModel model = new DefaultScatterPlotMatrixModel(frame(), SwingFactory.getInstance());
        MutableVisibleOrder order = model.getAxisGroupModel().getAxisOrder();
        AxisModel b = (AxisModel) order.get(1);
        order.move(b, 2);
        // A location is the axis's index among the visible axes divided by their count: B, third
        // of three, gives 2 / 3.
        assertEquals(2 / 3.0, model.getLocation(b), 1e-9);
        order.setVisible(order.get(0), false);
        // With A hidden the order is C, B, so B's location is 1 / 2.
        assertEquals(0.5, model.getLocation(b), 0);
        order.setVisible(b, false);
        // A hidden axis has no location.
        assertNull(model.getLocation(b));
    }

    /** Only the cell under the pointer is searched, off the diagonal, for unfiltered near points. */
    @Test
    public void hitTestingStaysInTheCell() throws Exception {
        SwingScatterPlotMatrix m = new SwingScatterPlotMatrix(frame());
        shown(m, 300);
        ScatterPlotMatrixView view = m.getView();
        // (93, 106) lies in the first column and second row of cells, near row 3's point there;
        // (70, 130) is nearer row 2's point.
        assertEquals(3, view.getClosestRow(93, 106));
        assertEquals(2, view.getClosestRow(70, 130));
        assertNull(view.getClosestRow(101, 104)); // near row 3, on the diagonal
        // (60, 120) is in the same cell but too far from any point.
        assertNull(view.getClosestRow(60, 120));
        m.getModel().getVisual().getFilter().setFiltered(3, true, this);
        // Once row 3 is filtered it can no longer be hit, and a band over the whole matrix returns
        // only the unfiltered rows.
        assertNull(view.getClosestRow(93, 106));
        assertEquals("[0, 1, 2]", view.getRows(new Rectangle2D.Double(0, 0, 300, 300)).toString());
    }
}
