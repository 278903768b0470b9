/*
 * Tests the Swing distributions view by laying it out off screen, painting it into an image and
 * counting pixel colours, and by dispatching mouse events straight to the view's layered pane.
 * JUnit makes a new instance for each test, so the frame, its subset and `d` start unfiltered
 * every time. Call `paint` before any `mouse` or `click`, because until then the components have
 * no bounds and the events land on nothing.
 */
package com.daltevex.high_d.distributions.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.daltevex.colormap.swing.SwingColorMapFactory;
import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.helper.TableHelper;
import com.daltevex.high_d.distributions.DefaultDistributionsModel;
import com.daltevex.high_d.distributions.DistributionsView;
import com.daltevex.high_d.parallelcoordinates.swing.SwingParallelCoordinatesTest;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.igraphics.colortheme.DarkColorTheme;
import com.daltevex.labeling.EnhancedJLabel;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DefaultDataFrame;
import com.daltevex.molap.subset.SubsetDataFrame;
import com.daltevex.visual.Visual;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.JLayeredPane;
import javax.swing.JPanel;

import org.junit.Test;

public class SwingDistributionsTest {
    /** A (-1, 1, 2, 3), B (10..40), C (5..2): one row per bin. */
    final DataFrame frame = SwingParallelCoordinatesTest.frame();
    /**
     * The subset starts with every row of the frame. The tests read its row count to see what
     * clicks and drags on the bins have filtered.
     */
    final SwingDistributions d = new SwingDistributions(new DefaultDistributionsModel(SwingFactory.getInstance(), SwingColorMapFactory.getInstance(), frame, new SubsetDataFrame(frame)));

    /** Lays out and paints as when shown: 300 x 200, distributions under a 20 pixel header. */
    static BufferedImage paint(SwingDistributions d) {
        // A `GridLayout` with a single child gives that child the whole 300 x 200 panel.
        JPanel panel = new JPanel(new GridLayout());
        panel.add(d.getNativeComponent());
        panel.setSize(300, 200);
        panel.doLayout();
        // The panel's layout only sizes the distributions component, so this lays out the
        // component's own children inside it.
        d.getNativeComponent().doLayout();
        // Puts the first default-layer child into the 300 x 180 area under a 20 pixel strip.
        // `count` scans from y 20 to 200, so it sees exactly this area.
        pane(d).getComponentsInLayer(JLayeredPane.DEFAULT_LAYER)[0].setBounds(0, 20, 300, 180);
        BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
        // `paint` draws the whole component tree into the image's graphics, with no window on
        // screen.
        panel.paint(image.getGraphics());
        return image;
    }

    static JLayeredPane pane(SwingDistributions d) {
        // The tests rely on this being a `JLayeredPane`. Its default layer holds the drawing and
        // its modal layer holds the mark looked up in the demo test.
        return (JLayeredPane) d.getView().getNativeComponent();
    }

    /** Pixels far redder than green (timing, selection), or else dark. */
    static int count(BufferedImage image, int x0, int x1, boolean red) {
        int count = 0;
        for (int x = x0; x < x1; x++) {
            for (int y = 20; y < 200; y++) {
                int rgb = image.getRGB(x, y);
                // In red mode a pixel counts when its red channel exceeds its green by more than
                // 100: (220, 60, 60) counts because 120 > 60, but (150, 100, 100) does not.
                // Otherwise a pixel counts when its blue channel is under 200, so a white
                // background (blue 255) never counts.
                count += (red ? (rgb >> 16 & 255) - 100 > (rgb >> 8 & 255) : (rgb & 255) < 200) ? 1 : 0;
            }
        }
        return count;
    }

    void mouse(int id, int x, int y, int m) {
        // Arguments are id, time 0, modifiers `m`, x, y, click count 1, no popup trigger and
        // button 1. The coordinates are in the pane's own space, header included.
        pane(d).dispatchEvent(new MouseEvent(pane(d), id, 0, m, x, y, 1, false, MouseEvent.BUTTON1));
    }

    void click(int x, int y, int m) {
        // A press and release at the same point with no drag between them.
        mouse(MouseEvent.MOUSE_PRESSED, x, y, m);
        mouse(MouseEvent.MOUSE_RELEASED, x, y, m);
    }

    @Test
    public void theDemoShowsADistributionPerAxisWithTimingAndTheLicenceMark() {
        SwingDistributions.setLicenseKey("Example Licensee", "XXXXX-XXXXX-XXXXX-XXXXX-XXXXX-XXXXX");
        SwingDistributions demo = new SwingDistributions(new DefaultDataFrame(TableHelper.createRandomTableModel(3, 1000, 10)));
        // The red pixel count without timing is the baseline that turning timing on must exceed.
        int withoutTiming = count(paint(demo), 0, 300, true);
        demo.getView().getShowTiming().setValue(true);
        BufferedImage image = paint(demo);

        assertTrue(count(image, 0, 300, true) > withoutTiming);
        // The demo frame yields ten axes, so each gets about a 30 pixel slot of the 300.
        assertEquals(10, demo.getModel().getAxisGroupModel().getAxisOrder().size());
        // Checks one-pixel columns at x 3, 33, …, 273, one per slot, and expects each to hold some
        // drawn pixel.
        for (int x = 3; x < 300; x += 30) {
            assertTrue(count(image, x, x + 1, false) > 0);
        }
        // The mark is the first component of the modal layer, a container whose first child is the
        // label.
        Container mark = (Container) pane(demo).getComponentsInLayer(JLayeredPane.MODAL_LAYER)[0];
        assertEquals("Unregistered version", ((EnhancedJLabel) mark.getComponent(0)).getText());
    }

    @Test
    public void thePointerProbesFiltersAndSelectsBins() {
        // Painting first gives the pane and its drawing bounds for the events below.
        paint(d);
        Visual visual = d.getModel().getVisual();
        SubsetDataFrame subset = d.getModel().getSubsetDataFrame();

        // (50, 30) is just under the header in the first column. Hovering there is expected to
        // probe row 0.
        mouse(MouseEvent.MOUSE_MOVED, 50, 30, 0);
        assertEquals(0, visual.getProbing().getSelected());
        // A click on a bin of the middle column filters the subset to a single row, row 1, leaving
        // row 0 filtered out.
        click(150, 70, 0);
        assertEquals(1, subset.getRowCount());
        assertTrue(visual.getFilter().isFiltered(0) && !visual.getFilter().isFiltered(1));
        // Clicking the same bin again clears its filter. The following click at y 10 is in the
        // header, above the bins, and is expected to leave all four rows.
        click(150, 70, 0);
        click(150, 10, 0);
        assertEquals("cleared, then a click off the bins", 4, subset.getRowCount());
        // A drag down the first column from y 30 to 120 is expected to filter A to exactly the
        // three values whose bins it covers.
        mouse(MouseEvent.MOUSE_PRESSED, 50, 30, 0);
        mouse(MouseEvent.MOUSE_DRAGGED, 50, 80, 0);
        mouse(MouseEvent.MOUSE_RELEASED, 50, 120, 0);
        assertEquals("[-1.0, 1.0, 2.0]", subset.getCategoricalDimension("A").getFilterExact().getSelectedSet().toString());
        // With the shift key, a click near the bottom of the last column selects row 0 instead of
        // filtering. That selection then shows as red pixels in that column.
        click(250, 190, MouseEvent.SHIFT_DOWN_MASK);
        assertEquals("[0]", visual.getSelection().getSelectedSet().toString());
        assertTrue(count(paint(d), 200, 300, true) > 0);
    }

    @Test
    public void themeRenderingAndFilteringElsewhereTakeEffect() {
        DistributionsView view = d.getView();
        // Samples one pixel, (150, 35), on the middle column's first bin; each change below must
        // alter its colour.
        int bar = paint(d).getRGB(150, 35);
        view.getRendering().setValue(CPCanvas.Rendering.Transparent);
        int transparent = paint(d).getRGB(150, 35);
        view.getColorTheme().setValue(new DarkColorTheme(SwingFactory.getInstance()));
        int dark = paint(d).getRGB(150, 35);
        // Filters A from outside the view. The view is expected to repaint and to stop finding
        // rows that fail the filter.
        d.getModel().getSubsetDataFrame().getCategoricalDimension("A").filterExact(Arrays.asList(3.0));

        assertNotEquals(bar, transparent);
        assertNotEquals(transparent, dark);
        assertNotEquals(dark, paint(d).getRGB(150, 35));
        // The first bin of B holds no row with A equal to 3, so no row is closest there.
        assertNull("no row of B's first bin passes A's filter", view.getClosestRow(150, 30));
        // A 1 x 50 strip from y 25 to 75 on B's column covers the bins for 10 and 20.
        assertEquals(Arrays.asList(10.0, 20.0), view.getBins(new Rectangle2D.Double(150, 25, 1, 50)));
    }
}
