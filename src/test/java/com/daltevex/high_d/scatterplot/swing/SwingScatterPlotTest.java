/*
 * Tests that the Swing scatter plot draws, hit-tests and reacts to mouse, keys, settings and model
 * changes, all without a visible window. The helpers lay a component out at a square size, paint
 * it into an off-screen image, judge pixels as dark ink or as an exact colour, find child
 * components by type, and dispatch synthetic mouse events straight to a component. Most tests
 * build the plot over the shared four-row frame and call plot() to get the 200 px size that the
 * class comment's point positions assume. They then change one thing and check pixels, probing,
 * selection or ranges.
 */
package com.daltevex.high_d.scatterplot.swing;

import static com.daltevex.high_d.parallelcoordinates.swing.SwingParallelCoordinatesTest.frame;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static java.awt.event.MouseEvent.ALT_DOWN_MASK;
import static java.awt.event.MouseEvent.BUTTON1_DOWN_MASK;
import static java.awt.event.MouseEvent.CTRL_DOWN_MASK;
import static java.awt.event.MouseEvent.MOUSE_DRAGGED;
import static java.awt.event.MouseEvent.MOUSE_MOVED;
import static java.awt.event.MouseEvent.MOUSE_PRESSED;
import static java.awt.event.MouseEvent.MOUSE_RELEASED;
import static java.awt.event.MouseEvent.MOUSE_WHEEL;

import com.daltevex.colormap.swing.SwingColorMapFactory;
import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.high_d.filters.swing.DropDownButton;
import com.daltevex.high_d.scatterplot.DefaultScatterPlotModel;
import com.daltevex.high_d.scatterplot.ScatterPlotView;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.igraphics.colortheme.DarkColorTheme;
import com.daltevex.interval.BoundedInterval;
import com.daltevex.labeling.EnhancedJLabel;
import com.daltevex.slider.swing.JRangeSlider;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** frame() on a 200 x 200 plot: row 0 at (0, 200), 1 at (100, 133), 2 at (150, 67), 3 at (200, 0). */
public class SwingScatterPlotTest {
    /**
     * Sizes the component as a square and lays out its whole tree. It then waits on the event
     * thread for an empty Runnable (a bare Thread's run does nothing), so any events queued by the
     * layout are handled first. A failed wait becomes an AssertionError, and the component is
     * returned so calls can be chained.
     */
    public static <T extends Component> T show(T c, int size) {
        c.setSize(size, size);
        layOut(c);
        try {
            SwingUtilities.invokeAndWait(new Thread());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return c;
    }

    /**
     * Lays out each parent before its children, so a child already has its bounds when its own
     * layout runs; the cast assumes every node is a Container, as Swing components are.
     */
    static void layOut(Component c) {
        c.doLayout();
        for (Component child : ((Container) c).getComponents()) {
            layOut(child);
        }
    }

    /**
     * 200 px is the size for which the class comment's point positions are worked out.
     */
    static SwingScatterPlot plot(SwingScatterPlot plot) {
        show(plot.getNativeComponent(), 200);
        return plot;
    }

    /**
     * A new TYPE_INT_RGB image starts all black. Filling it first with the graphics' current
     * colour keeps areas the component leaves unpainted from reading as ink.
     */
    public static BufferedImage paint(Component c) {
        BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.fillRect(0, 0, c.getWidth(), c.getHeight());
        c.paint(g);
        return image;
    }

    /**
     * A pixel is dark when its red is below 100: (32, 32, 32) counts, while white and the grey
     * (200, 200, 200) do not.
     */
    static boolean ink(BufferedImage image, int x, int y) {
        return new Color(image.getRGB(x, y)).getRed() < 100;
    }

    /** Pixels of the colour (dark ones for null) above a plot's licence mark. */
    public static int count(Component c, Color color) {
        int n = 0;
        // Scans only the top 150 rows, or the whole height if that is less. With null a pixel
        // counts when it is dark as in ink(); otherwise only an exact RGB match counts.
        for (int rgb : paint(c).getRGB(0, 0, c.getWidth(), Math.min(150, c.getHeight()), null, 0, c.getWidth())) {
            n += (color == null ? new Color(rgb).getRed() < 100 : rgb == color.getRGB()) ? 1 : 0;
        }
        return n;
    }

    /**
     * Searches depth-first with the component itself first, so get(0) is the first match in tree
     * order; the unchecked cast holds because isInstance was checked just before.
     */
    public static <T> List<T> find(Component c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(c)) {
            found.add((T) c);
        }
        for (Component child : ((Container) c).getComponents()) {
            found.addAll(find(child, type));
        }
        return found;
    }

    static void mouse(Component c, int id, int x, int y, int modifiers) {
        // Builds the event with time 0, click count 1 and no popup trigger. Dispatching it
        // straight to the component runs its listeners at once, with no display needed.
        c.dispatchEvent(new MouseEvent(c, id, 0, modifiers, x, y, 1, false));
    }

    static void drag(Component c, int modifiers, int... xy) {
        // Adds the button-1 mask so that every event reads as a left-button drag.
        modifiers |= BUTTON1_DOWN_MASK;
        mouse(c, MOUSE_PRESSED, xy[0], xy[1], modifiers);
        // Drags pass through every pair, the first one included, and the release lands on the last
        // pair. For 90, 60, 95, 65, 160, 140 the press and first drag are at (90, 60) and the
        // release is at (160, 140). The list must have an even length of at least two.
        for (int i = 0; i < xy.length; i += 2) {
            mouse(c, MOUSE_DRAGGED, xy[i], xy[i + 1], modifiers);
        }
        mouse(c, MOUSE_RELEASED, xy[xy.length - 2], xy[xy.length - 1], modifiers);
    }

    /**
     * At 600 px the panel holds a drop-down with three menu items and the unregistered-version
     * label. The x guide's dark pixel count is taken before the sliders move, so a change in its
     * ticks shows up afterwards.
     */
    @Test
    public void theDemoPanelHasItsControlsAndTheSlidersNarrowTheRanges() {
        SwingScatterPlot plot = new SwingScatterPlot(frame());
        ScatterPlotPanel panel = show(new ScatterPlotPanel(plot), 600);
        assertEquals(3, find(panel, DropDownButton.class).get(0).getPopupMenu().getComponentCount());
        assertEquals("Unregistered version", find(panel, EnhancedJLabel.class).get(0).getText());
        Component guide = ((SwingScatterPlotView) plot.getView()).getXGuide();
        int ticks = count(guide, null);
        assertTrue(ticks > 20);

        List<JRangeSlider> sliders = find(panel, JRangeSlider.class);
        // The first slider drives the x range and the second the y range, as the two start
        // assertions confirm.
        sliders.get(0).getRangeSliderModel().setValues(sliders.get(0), 1, 3);
        sliders.get(1).getRangeSliderModel().setValues(sliders.get(1), 20, 30);
        assertEquals(1.0, plot.getView().getXRangeModel().getStart(), 0);
        assertEquals(20.0, plot.getView().getYRangeModel().getStart(), 0);
        assertTrue(ticks != count(guide, null));
    }

    @Test
    public void anAxisChoiceRedrawsAPlotOfAModel() {
        SwingScatterPlot plot = plot(new SwingScatterPlot(new DefaultScatterPlotModel(SwingFactory.getInstance(), SwingColorMapFactory.getInstance(), frame())));
        // With A across and B up, row 1 starts at (100, 133).
        assertTrue(ink(paint(plot.getNativeComponent()), 100, 133));
        // The panel is built only for its combo boxes, which are tied to the same plot; it is
        // never shown.
        List<JComboBox> combos = find(new ScatterPlotPanel(plot), JComboBox.class);
        List axes = (List) plot.getModel().getAxisGroupModel().getAxisOrder().iterableAll();
        // Combo 2 sets the y axis and combo 0 the size axis, giving C up and B as size. Since C
        // runs from 5 down to 2, row 1's C of 4 rises to y = 200 × (1 − (4 − 2) / 3) ≈ 67, which
        // leaves (100, 133) blank.
        combos.get(2).setSelectedItem(axes.get(2));
        combos.get(0).setSelectedItem(axes.get(1));
        assertEquals("CB", plot.getModel().getYAxisModel().getName() + plot.getModel().getSizeAxisModel().getName());
        BufferedImage image = paint(plot.getNativeComponent());
        assertTrue(ink(image, 100, 67) && !ink(image, 100, 133));
        // A null choice clears the size axis instead of keeping the last one.
        combos.get(0).setSelectedItem(null);
        assertNull(plot.getModel().getSizeAxisModel());
    }

    @Test
    public void hoverProbesClicksAndBandsSelectWheelZoomsPModePans() {
        SwingScatterPlot plot = plot(new SwingScatterPlot(frame()));
        Component c = (Component) plot.getView().getNativeComponent();
        // (101, 131) is a couple of pixels from row 1 at (100, 133), close enough to probe it.
        mouse(c, MOUSE_MOVED, 101, 131, 0);
        assertEquals(1, plot.getModel().getProbing().getSelected());
        mouse(c, MOUSE_PRESSED, 150, 67, BUTTON1_DOWN_MASK);
        // The same set object is read again after each change, so it reflects later selections.
        Set selection = plot.getModel().getSelection().getSelectedSet();
        assertEquals("[2]", selection.toString());
        // The Alt band from (90, 60) to (160, 140) encloses rows 1 and 2.
        drag(c, ALT_DOWN_MASK, 90, 60, 95, 65, 160, 140);
        assertEquals("[1, 2]", selection.toString());
        // Adding Ctrl keeps the earlier selection: the band around (200, 0) encloses only row 3,
        // which joins rows 1 and 2.
        drag(c, ALT_DOWN_MASK | CTRL_DOWN_MASK, 200, 0, 205, 5, 230, 30);
        assertEquals("[1, 2, 3]", selection.toString());

        BoundedInterval x = plot.getView().getXRangeModel();
        // The x range starts at −1 and spans 4, since A runs from −1 to 3 over 200 px. Two wheel
        // steps of −1 at (100, 100) shrink the extent to 3.6.
        c.dispatchEvent(new MouseWheelEvent(c, MOUSE_WHEEL, 0, 0, 100, 100, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -2));
        assertEquals(3.6, x.getExtent(), 1e-9);
        // The first key listener receives 'p'. After that, a plain 20 px drag to the right pans
        // the x range so that its start is −1.
        c.getKeyListeners()[0].keyPressed(new KeyEvent(c, 0, 0, 0, KeyEvent.VK_P, 'p'));
        drag(c, 0, 100, 100, 120, 100);
        assertEquals(-1, x.getStart(), 1e-9);
    }

    @Test
    public void eachSettingTakesEffect() {
        SwingScatterPlot plot = plot(new SwingScatterPlot(frame()));
        ScatterPlotView view = plot.getView();
        Component c = plot.getNativeComponent();
        Color grid = new Color(223, 223, 223), dark = new Color(32, 32, 32);
        // With the grid on, more than 100 of the top pixels are grid grey. Turning it off leaves
        // none, since count repaints each time.
        assertTrue(count(c, grid) > 100);
        view.getShowGrid().setValue(false);
        assertEquals(0, count(c, grid));
        // The regression line is drawn in (155, 155, 255).
        view.getRegression().setValue(true);
        assertTrue(count(c, new Color(155, 155, 255)) > 100);
        view.getRegression().setValue(false);
        // Counts dark marker pixels before and after the marker size goes to 9; the bigger markers
        // must cover more than three times as many.
        int small = count(c, dark);
        view.getMarkerSize().setValue(9);
        int large = count(c, dark);
        assertTrue(large > 3 * small);
        // Antialiasing blends marker edges into in-between shades, so fewer pixels stay exactly
        // dark.
        view.getAntialiasing().setValue(true);
        assertTrue(count(c, dark) < large);
        // Filtered row 1 is drawn in (200, 200, 200) at its point. With filtered rows hidden, that
        // pixel shows the white background.
        plot.getModel().getVisual().getFilter().setFiltered(1, true, this);
        assertEquals(new Color(200, 200, 200).getRGB(), paint(c).getRGB(100, 133));
        view.getShowFiltered().setValue(false);
        assertEquals(Color.WHITE.getRGB(), paint(c).getRGB(100, 133));
        // Transparent rendering leaves row 2's point at (150, 67) lighter than ink.
        view.getRendering().setValue(CPCanvas.Rendering.Transparent);
        assertTrue(!ink(paint(c), 150, 67));
        // The dark theme makes the empty area at (60, 60) dark.
        view.getColorTheme().setValue(new DarkColorTheme(SwingFactory.getInstance()));
        assertTrue(ink(paint(c), 60, 60));
    }

    @Test
    public void pointsAreDrawnWhereTheyAreHitFromTheFirstPaintAndTheAspectRatioAtOnce() throws Exception {
        SwingScatterPlot plot = plot(new SwingScatterPlot(frame()));
        final SwingScatterPlotView view = (SwingScatterPlotView) plot.getView();
        final Component c = plot.getNativeComponent();
        final BufferedImage[] image = new BufferedImage[1];
        // A relayout paints before the resize event reaches the view.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                c.setSize(300, 300);
                layOut(c);
                image[0] = paint(c);
            }
        });
        // Lets the pending resize event reach the view afterwards.
        show(c, 300);
        // At 300 px, row 1 sits at x = 300 × (1 + 1) / 4 = 150 and y = 300 × (1 − 10 / 30) = 200.
        // It is there both in the first paint and in the hit test.
        assertTrue(ink(image[0], 150, 200));
        assertEquals(1, view.getClosestRow(150, 200));
        // Once the aspect ratio is kept, row 2 moves in from (225, 100) to about (160, 100), and
        // the hit test finds it there.
        view.setMaintainAspectRatio(true);
        image[0] = paint(c);
        assertTrue(!ink(image[0], 225, 100) && ink(image[0], 160, 100));
        assertEquals(2, view.getClosestRow(160, 100));
    }

    @Test
    public void hitTestsBandsAndTheRegressionTakeUnfilteredRows() {
        SwingScatterPlot plot = plot(new SwingScatterPlot(frame()));
        List axes = (List) plot.getModel().getAxisGroupModel().getAxisOrder().iterableAll();
        // With B across (10 to 40) and C up (2 to 5), row 0 sits at (0, 0), row 1 at about (67,
        // 67), row 2 at about (133, 133) and row 3 at (200, 200).
        plot.getModel().getX().setSelected(axes.get(1));
        plot.getModel().getY().setSelected(axes.get(2));
        plot.getModel().getVisual().getFilter().setFiltered(0, true, this);
        SwingScatterPlotView view = (SwingScatterPlotView) plot.getView();
        // Over the unfiltered rows 1 to 3, B values 20, 30, 40 against C values 4, 3, 2 fit C = 6
        // − 0.1 B. The array holds the intercept first, then the slope.
        assertArrayEquals(new double[] {6, -0.1}, view.computeOLSRegression(), 1e-9);
        // Row 0 at (0, 0) is filtered, so no row is hit there.
        assertNull(view.getClosestRow(0, 0));
        assertEquals(1, view.getClosestRow(65, 68));
        // The band covers rows 1 and 2; row 3 lies outside it and row 0 is filtered.
        assertEquals(Arrays.asList(1, 2), view.getRows(new Rectangle2D.Double(0, 0, 150, 150)));
    }

    @Test
    public void aNewModelGetsItsOwnRegressionAndAPlotWithoutModelIgnoresTheMouse() {
        SwingScatterPlot plot = plot(new SwingScatterPlot(frame()));
        SwingScatterPlotView view = (SwingScatterPlotView) plot.getView();
        // Computes the regression for the first model, with A across and B up, before the model
        // changes.
        view.getOLSRegression();
        DefaultScatterPlotModel model = new DefaultScatterPlotModel(SwingFactory.getInstance(), SwingColorMapFactory.getInstance(), frame());
        List axes = (List) model.getAxisGroupModel().getAxisOrder().iterableAll();
        model.getX().setSelected(axes.get(1));
        model.getY().setSelected(axes.get(2));
        plot.setModel(model);
        // The new model plots B across and C up over all four rows, which also fit C = 6 − 0.1 B,
        // whereas A against B would give another line. Getting this result shows the regression
        // was computed again for the new model.
        assertArrayEquals(new double[] {6, -0.1}, view.getOLSRegression(), 1e-9);
        // A plot without a model receives a mouse move; the test requires only that nothing is
        // thrown.
        mouse((Component) plot(new SwingScatterPlot()).getView().getNativeComponent(), MOUSE_MOVED, 100, 100, 0);
    }
}
