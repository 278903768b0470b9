/*
 * Tests the Swing parallel-coordinates matrix through the plot embedded in its view. That plot's
 * axis group hierarchy holds the matrix rows. shown parents the matrix in a 600x400 panel, lays it
 * out and paints it into an image. It then counts pixels of the theme's background, foreground or
 * probing colour, chosen by index 0, 1 or 2. names flattens the rows breadth-first into strings
 * such as "A B C |B C A |". The tests cover the demo look, mouse probing and selection, replacing
 * the view, and how rows pair axes as order and visibility change.
 */
package com.daltevex.high_d.parallelcoordinatesmatrix;

import static com.daltevex.high_d.parallelcoordinates.swing.SwingParallelCoordinatesTest.frame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.daltevex.colormap.swing.SwingColorMapFactory;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.helper.TableHelper;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.CompactAxisHeaderView;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.hierarchy.Hierarchy;
import com.daltevex.high_d.axis.swing.SwingAxisView;
import com.daltevex.high_d.parallelcoordinates.swing.SwingParallelCoordinatesView;
import com.daltevex.high_d.parallelcoordinatesmatrix.swing.SwingParallelCoordinatesMatrix;
import com.daltevex.high_d.parallelcoordinatesmatrix.swing.SwingParallelCoordinatesMatrixView;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.igraphics.colortheme.DarkColorTheme;
import com.daltevex.molap.dataframe.DefaultDataFrame;
import com.daltevex.order.MutableVisibleOrder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

import org.junit.Test;

public class SwingParallelCoordinatesMatrixTest {

    /** Shows the matrix as a 600x400 window would; counts pixels of a theme colour. */
    static int shown(SwingParallelCoordinatesMatrix m, int color) throws Exception {
        BufferedImage image = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
        // The body runs twice on the event thread. The parent panel is created only on the first
        // pass, and each pass lays out again and repaints into the same image.
        for (int i = 0; i < 2; i++) {
            EventQueue.invokeAndWait(new Runnable() {
                public void run() {
                    if (m.getParent() == null) {
                        new JPanel(new BorderLayout()).add(m);
                        m.getParent().setSize(600, 400);
                        m.getParent().addNotify();
                    }
                    inner(m).runLayout();
                    m.getParent().validate();
                    m.paint(image.getGraphics());
                }
            });
        }
        ColorTheme theme = (ColorTheme) m.getView().getColorTheme().getValue();
        // Index 0 picks the background, 1 the foreground and 2 the probing colour of the current
        // theme.
        int rgb = ((Color) new CPColor[] {theme.getBackground(), theme.getForeground(), theme.getProbing()}[color].getNativeColor()).getRGB();
        int count = 0;
        for (int i = 0; i < 600 * 400; i++) {
            // i walks the image row by row: i % 600 is x and i / 600 is y.
            count += image.getRGB(i % 600, i / 600) == rgb ? 1 : 0;
        }
        return count;
    }

    static SwingParallelCoordinatesView inner(SwingParallelCoordinatesMatrix m) {
        // Reads the parallelCoordinates field of the abstract matrix view directly; the test
        // shares its package.
        return (SwingParallelCoordinatesView) ((AbstractParallelCoordinatesMatrixView) m.getView()).parallelCoordinates.getView();
    }

    /** The matrix rows: the levels of the embedded plot. */
    static Hierarchy rows(SwingParallelCoordinatesMatrix m) {
        return inner(m).getModel().getAxisHierarchy().getAxisGroupHierarchy();
    }

    static String names(SwingParallelCoordinatesMatrix m) {
        String names = "";
        // Each group contributes its axis names followed by "|", so splitting on "|" counts the
        // rows.
        for (Object row : rows(m).breadthFirstIterator()) {
            for (Object axis : ((AxisGroupModel) row).getAxisOrder()) {
                names += ((AxisModel) axis).getName() + " ";
            }
            names += "|";
        }
        return names;
    }

    @Test
    public void demoShowsCompactDarkRowsAndLicenceMark() throws Exception {
        // An empty key makes the mark read "Invalid licence", as asserted at the end.
        SwingParallelCoordinatesMatrix.setLicenseKey("Example Licensee", "");
        SwingParallelCoordinatesMatrix m = new SwingParallelCoordinatesMatrix(new DefaultDataFrame(TableHelper.createRandomTableModel(3, 200, 10)));
        m.getView().getColorTheme().setValue(new DarkColorTheme(SwingFactory.getInstance()));
        assertTrue(shown(m, 0) > 10000);
        // Ten axes are expected to fill (10 + 1) / 2 = 5 rows.
        assertEquals(5, names(m).split("\\|").length);
        AxisModel axis = (AxisModel) ((AxisGroupModel) rows(m).getRoot()).getAxisOrder().get(0);
        assertTrue(inner(m).getLabel(axis) instanceof CompactAxisHeaderView);
        // In the demo the first row uses compact headers and hides the axis views.
        assertFalse(((JComponent) inner(m).getAxisView(axis).getNativeComponent()).isVisible());
        Container mark = (Container) inner(m).getNativeComponent().getComponentsInLayer(JLayeredPane.MODAL_LAYER)[0];
        assertEquals("Invalid licence", ((JLabel) mark.getComponent(0)).getText());
    }

    @Test
    public void hoverProbesClickSelectsViewFindsRow() throws Exception {
        SwingParallelCoordinatesMatrix m = new SwingParallelCoordinatesMatrix(new DefaultParallelCoordinatesMatrixModel(frame(), SwingColorMapFactory.getInstance(), SwingFactory.getInstance()));
        shown(m, 2);
        // Three axes give (3 + 1) / 2 = 2 rows, each 40 pixels high.
        assertEquals("two rows of 40 pixels", 80, m.getPreferredSize().height);
        // Takes the second axis of the first row below the root and aims at row 2's point on it. A
        // point outside the pane finds no row.
        SwingAxisView c = (SwingAxisView) inner(m).getAxisView((AxisModel) ((AxisGroupModel) rows(m).getChildren(rows(m).getRoot()).get(0)).getAxisOrder().get(1));
        int x = c.getX() + c.getWidth() / 2, y = c.getY() + c.getLocation(2);
        assertEquals(2, m.getView().getClosestRow(x, y));
        assertNull(m.getView().getClosestRow(-5, -5));

        JComponent pane = inner(m).getNativeComponent();
        for (int id : new int[] {MouseEvent.MOUSE_MOVED, MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
            // Moved, pressed and released in that order at the same point. Only the press carries
            // the button-1 mask.
            pane.dispatchEvent(new MouseEvent(pane, id, 0, id == MouseEvent.MOUSE_PRESSED ? MouseEvent.BUTTON1_DOWN_MASK : 0, x, y, x, y, 1, false, MouseEvent.BUTTON1));
        }
        assertEquals(2, m.getModel().getVisual().getProbing().getSelected());
        // Selecting row 2 must leave more than 200 pixels in the probing colour after a repaint.
        assertTrue(m.getModel().getVisual().getSelection().isSelected(2) && shown(m, 2) > 200);
    }

    @Test
    public void aViewSetLaterTakesTheOldOnesPlaceAndShowsTheRows() throws Exception {
        SwingParallelCoordinatesMatrix m = new SwingParallelCoordinatesMatrix(new DefaultParallelCoordinatesMatrixModel(frame(), SwingColorMapFactory.getInstance(), SwingFactory.getInstance()));
        SwingParallelCoordinatesMatrixView view = new SwingParallelCoordinatesMatrixView();
        m.setView(view);
        // The new view's component replaces the old one as the matrix's only child.
        assertEquals(Arrays.asList(view.getNativeComponent()), Arrays.asList(m.getComponents()));
        assertTrue(shown(m, 1) > 0);
        // Three axes give the rows A B C and B C A, which between them place every pair of axes
        // side by side.
        assertEquals("A B C |B C A |", names(m));
    }

    /** Rows hold every visible axis once and put every two side by side. */
    @Test
    public void orderChangeBuildsRowsPairingEveryTwoAxes() throws Exception {
        // A random table with seven axes.
        SwingParallelCoordinatesMatrix m = new SwingParallelCoordinatesMatrix(new DefaultDataFrame(TableHelper.createRandomTableModel(1, 5, 7)));
        shown(m, 1);
        MutableVisibleOrder order = m.getModel().getAxisGroupModel().getAxisOrder();
        AxisModel last = (AxisModel) order.get(6);
        // Moving the last axis to the front makes its name the start of the first row.
        order.move(last, 0);
        assertEquals(0, names(m).indexOf(last.getName()));
        // Each pass hides the first axis. With n visible axes every row holds all n once, adjacent
        // names across the rows cover every unordered pair once, and there are (n + 1) / 2 rows.
        // For n = 7 that is 4 rows and 21 pairs.
        for (int n = order.size(); n > 0; n--) {
            Set<String> pairs = new HashSet<String>();
            for (String row : names(m).split("\\|")) {
                List<String> axes = Arrays.asList(row.split(" "));
                assertEquals(n, new HashSet<String>(axes).size());
                for (int i = 1; i < n; i++) {
                    // The TreeSet sorts each pair, so "A B" and "B A" count as the same pair.
                    pairs.add(new TreeSet<String>(axes.subList(i - 1, i + 1)).toString());
                }
            }
            assertEquals((n + 1) / 2, names(m).split("\\|").length);
            assertEquals(n * (n - 1) / 2, pairs.size());
            order.setVisible(order.get(0), false);
        }
        // Once no axis is visible, the embedded plot has no model.
        assertNull(inner(m).getModel());
    }
}
