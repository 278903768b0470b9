/*
 * Drives the Swing parallel-coordinates plot end to end under JUnit. Each test builds a plot over
 * a small data frame and sizes and lays it out on the event thread through shown. It then does one
 * of three things: paints into an off-screen image and counts or compares pixels, dispatches
 * synthetic mouse or key events, or clicks popup menu items. Finally it checks the model's axis
 * ranges, axis order, filter, probing or selection. axis(pc, i) reads the root group's axis order,
 * and point turns an axis index and row into pane coordinates, so mouse events land on a drawn
 * line.
 */
package com.daltevex.high_d.parallelcoordinates.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.high_d.axis.Alignment;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.axis.group.DefaultAxisGroupModel;
import com.daltevex.high_d.axis.swing.SwingAxisGroupView;
import com.daltevex.high_d.axis.swing.SwingAxisView;
import com.daltevex.high_d.parallelcoordinates.DefaultParallelCoordinatesModel;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesPopupMenu;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesView;
import com.daltevex.high_d.parallelcoordinates.geometry.Geometry;
import com.daltevex.colormap.swing.SwingColorMapFactory;
import com.daltevex.igraphics.colortheme.DarkColorTheme;
import com.daltevex.igraphics.colortheme.LightColorTheme;
import com.daltevex.labeling.EnhancedJLabel;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DefaultDataFrame;
import com.daltevex.molap.dataframe.swing.CPDataFrameFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class SwingParallelCoordinatesTest {

    /** Four rows over three numeric columns: A rises -1..3, B rises 10..40, C falls 5..2. */
    public static DataFrame<Integer, String, Object> frame() {
        // DefaultTableModel reports Object.class for every column, so the anonymous subclass below
        // declares all three columns as Double.
        return new DefaultDataFrame<Integer, String, Object>(new DefaultTableModel(new Object[][] {
                {-1.0, 10.0, 5.0}, {1.0, 20.0, 4.0}, {2.0, 30.0, 3.0}, {3.0, 40.0, 2.0}}, new Object[] {"A", "B", "C"}) {
            @Override
            public Class<?> getColumnClass(int column) {
                return Double.class;
            }
        });
    }

    /**
     * invokeAndWait blocks until the runnable has finished on the event thread, so callers see its
     * effects on return. An exception thrown inside comes back wrapped in
     * InvocationTargetException and fails the test. It must not be called from the event thread
     * itself.
     */
    static void onEdt(Runnable runnable) throws Exception {
        SwingUtilities.invokeAndWait(runnable);
    }

    /**
     * Lays out parents before children, so each child arranges itself inside the bounds its parent
     * has just given it. The plot is never placed in a realised window, so nothing else validates
     * this tree.
     */
    static void layOut(Container container) {
        container.doLayout();
        for (Component child : container.getComponents()) {
            if (child instanceof Container) {
                layOut((Container) child);
            }
        }
    }

    /** Sizes and lays out the plot as a window would. */
    public static <R, C> SwingParallelCoordinates<R, C> shown(final SwingParallelCoordinates<R, C> pc) throws Exception {
        // Order matters: the size must be set before any doLayout so the layout has 600x300 to
        // work with. The view's own runLayout comes after the outer component has its bounds, and
        // the recursive pass then lays out the children at the positions it chose.
        onEdt(new Runnable() {
            public void run() {
                pc.getNativeComponent().setSize(600, 300);
                pc.getNativeComponent().doLayout();
                view(pc).runLayout();
                layOut(pc.getNativeComponent());
            }
        });
        return pc;
    }

    public static SwingParallelCoordinates<Integer, String> shown() throws Exception {
        return shown(new SwingParallelCoordinates<Integer, String>(frame()));
    }

    @SuppressWarnings("unchecked")
    public static <R, C> SwingParallelCoordinatesView<R, C> view(SwingParallelCoordinates<R, C> pc) {
        // The cast goes through Object because getView's declared type does not convert directly
        // to the generic Swing view. A view of another class would fail here with
        // ClassCastException.
        return (SwingParallelCoordinatesView<R, C>) (Object) pc.getView();
    }

    static <R, C> AxisModel<R, C> axis(SwingParallelCoordinates<R, C> pc, int index) {
        return pc.getModel().getAxisHierarchy().getAxisGroupHierarchy().getRoot().getAxisOrder().get(index);
    }

    static BufferedImage paint(final SwingParallelCoordinates<?, ?> pc) throws Exception {
        // Matches the 600x300 size given in shown. TYPE_INT_RGB has no alpha, so getRGB always
        // returns opaque values that compare directly with an opaque Color.
        final BufferedImage image = new BufferedImage(600, 300, BufferedImage.TYPE_INT_RGB);
        onEdt(new Runnable() {
            public void run() {
                // Laid out again because a test may have changed a view property since shown, and
                // the paint must reflect the new sizes.
                layOut(pc.getNativeComponent());
                pc.getNativeComponent().paint(image.getGraphics());
            }
        });
        return image;
    }

    static int count(BufferedImage image, Color color) {
        int count = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                // Only exact matches count, so antialiased or blended edge pixels of a similar
                // shade are left out.
                if (image.getRGB(x, y) == color.getRGB()) {
                    count++;
                }
            }
        }
        return count;
    }

    /** The point where row's line crosses axis index, in the view's coordinates. */
    public static java.awt.Point point(SwingParallelCoordinates<Integer, String> pc, int index, int row) {
        SwingAxisView axisView = (SwingAxisView) view(pc).getAxisView(axis(pc, index));
        // x is the horizontal centre of the axis view. y adds the row's offset within the axis
        // view, from getLocation, to the axis view's top, so both values are in the coordinates of
        // the axis view's parent pane.
        return new java.awt.Point(axisView.getX() + axisView.getWidth() / 2, axisView.getY() + axisView.getLocation(row));
    }

    static void mouse(final Component target, final int id, final int x, final int y, final int modifiers, final int clicks) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                // dispatchEvent runs the listeners synchronously on the event thread, so the model
                // has changed by the time mouse returns. Screen coordinates are set equal to the
                // local ones, popupTrigger is false and the button is always BUTTON1, even for
                // moves and releases.
                target.dispatchEvent(new MouseEvent(target, id, 0, modifiers, x, y, x, y, clicks, false, MouseEvent.BUTTON1));
            }
        });
    }

    @Test
    public void theDemoSettingsDrawADarkDensityPlotWithTimingAndTheLicenceMark() throws Exception {
        // The key is set before the plot is built. The last assertion expects the mark text that
        // this setting produces.
        SwingParallelCoordinates.setLicenseKey("Example Licensee", "LICENSE-KEY-PLACEHOLDER");
        SwingParallelCoordinates<Integer, String> pc = new SwingParallelCoordinates<Integer, String>(CPDataFrameFactory.getInstance().createRandomDataFrame(3, 500, 6));
        MutableVisibleOrderAccess.showAll(pc);
        ParallelCoordinatesView view = pc.getView();
        view.getGeometry().setValue(Geometry.Polycurves);
        view.getColorTheme().setValue(new DarkColorTheme(SwingFactory.getInstance()));
        view.getRendering().setValue(CPCanvas.Rendering.Density);
        view.setShowTiming(true);
        view.getAlignment().setValue(Alignment.Center);
        BufferedImage image = paint(shown(pc));

        // The frame yields six axes once showAll has made every one visible.
        assertEquals(6, pc.getModel().getAxisHierarchy().getAxisGroupHierarchy().getRoot().getAxisOrder().size());
        // More than 1000 pixels of this exact colour are expected as the dark theme's background.
        assertTrue("dark background", count(image, new Color(24, 24, 28)) > 1000);
        int bright = 0;
        // Scans the middle row, y = 150 of 300, between x = 100 and 500, and counts pixels whose
        // red channel exceeds 100 as drawn line pixels. More than 20 must be found.
        for (int x = 100; x < 500; x++) {
            Color c = new Color(image.getRGB(x, 150));
            bright += c.getRed() > 100 ? 1 : 0;
        }
        assertTrue("lines drawn", bright > 20);
        assertEquals(SwingConstants.CENTER, view(pc).getLabel(axis(pc, 0)).getHorizontalAlignment());
        assertEquals("Unregistered version", mark(pc));
    }

    /** The text of the licence mark on the plot, or null without one. */
    static String mark(SwingParallelCoordinates<?, ?> pc) {
        for (Component c : view(pc).getNativeComponent().getComponentsInLayer(JLayeredPane.MODAL_LAYER)) {
            if (((Container) c).getComponent(0) instanceof EnhancedJLabel) {
                return ((EnhancedJLabel) ((Container) c).getComponent(0)).getText();
            }
        }
        return null;
    }

    @Test
    public void aViewSetLaterIsDrivenByTheControllerAndGetsTheLicence() throws Exception {
        SwingParallelCoordinates<Integer, String> pc = shown();
        // An empty key is in force when the new view is attached. The key is restored afterwards,
        // yet the mark still reads "Invalid licence", so the mark follows the key that was set at
        // setView time.
        SwingParallelCoordinates.setLicenseKey("Example Licensee", "");
        pc.setView((ParallelCoordinatesView) new SwingParallelCoordinatesView<Integer, String>());
        SwingParallelCoordinates.setLicenseKey("Example Licensee", "LICENSE-KEY-PLACEHOLDER");
        assertEquals("Invalid licence", mark(pc));

        // shown lays out the replacement view before the point is taken. The hover probing row 2
        // then shows that the controller drives the new view.
        java.awt.Point p = point(shown(pc), 1, 2);
        mouse(view(pc).getNativeComponent(), MouseEvent.MOUSE_MOVED, p.x, p.y, 0, 0);
        assertEquals(Integer.valueOf(2), pc.getModel().getVisual().getProbing().getSelected());
    }

    /** What SwingParallelCoordinates.main does to its axis order. */
    static class MutableVisibleOrderAccess {
        static void showAll(SwingParallelCoordinates<Integer, String> pc) {
            // iterableAll also visits hidden axes, so every axis ends up visible whatever its
            // previous state.
            for (AxisModel<Integer, String> axisModel : pc.getModel().getAxisHierarchy().getAxisGroupHierarchy().getRoot().getAxisOrder().iterableAll()) {
                pc.getModel().getAxisHierarchy().getAxisGroupHierarchy().getRoot().getAxisOrder().setVisible(axisModel, true);
            }
        }
    }

    @Test
    public void eachViewPropertyTakesEffect() throws Exception {
        SwingParallelCoordinates<Integer, String> pc = shown();
        ParallelCoordinatesView view = pc.getView();
        // The point is taken while lines are straight. It lies on axis B, which polycurves also
        // pass through, so the closest row stays 2 after the geometry change.
        java.awt.Point p = point(pc, 1, 2);

        BufferedImage lines = paint(pc);
        view.getGeometry().setValue(Geometry.Polycurves);
        assertFalse(Arrays.equals(pixels(lines), pixels(paint(pc))));
        assertEquals(Integer.valueOf(2), view.getClosestRow(p.x, p.y));

        int[] standard = pixels(paint(pc));
        // Only Standard may reproduce the standard image exactly; every other rendering must
        // change at least one pixel. The loop leaves the last rendering value set, so Standard is
        // set again below before the filter checks.
        for (CPCanvas.Rendering rendering : CPCanvas.Rendering.values()) {
            view.getRendering().setValue(rendering);
            assertEquals(rendering + " draws its own way", rendering == CPCanvas.Rendering.Standard, Arrays.equals(standard, pixels(paint(pc))));
        }
        view.getColorTheme().setValue(new DarkColorTheme(SwingFactory.getInstance()));
        assertTrue(count(paint(pc), new Color(24, 24, 28)) > 1000);
        // After switching to the light theme, not a single pixel of the dark background colour may
        // remain.
        view.getColorTheme().setValue(new LightColorTheme(SwingFactory.getInstance()));
        assertEquals(0, count(paint(pc), new Color(24, 24, 28)));

        view.getAntialiasing().setValue(true);
        view.getRendering().setValue(CPCanvas.Rendering.Standard);
        // Ending A's interval at 1.5 leaves rows 2 (A = 2.0) and 3 (A = 3.0) outside it. Their
        // lines are expected in the grey counted below, and hiding filtered rows must reduce that
        // count.
        axis(pc, 0).getInterval().setEnd(1.5);
        Color filtered = new Color(210, 210, 210);
        int shownFiltered = count(paint(pc), filtered);
        view.getShowFiltered().setValue(false);
        assertTrue(shownFiltered > count(paint(pc), filtered));

        view.getColumnSize().setValue(70);
        // Three axes at 70 pixels each give a preferred width of 210.
        assertEquals(3 * 70, view(pc).getNativeComponent().getPreferredSize().width);
        int[] withoutTiming = pixels(paint(pc));
        view.setShowTiming(true);
        assertFalse("timing drawn", Arrays.equals(withoutTiming, pixels(paint(pc))));
    }

    @Test
    public void anAlignmentOnAShownPlotMovesTheAxesAtOnce() throws Exception {
        SwingParallelCoordinates<Integer, String> pc = shown();
        SwingAxisView first = (SwingAxisView) view(pc).getAxisView(axis(pc, 0));
        // Records the x position under the default alignment. After switching to Left, with no new
        // layout call in between, the first axis must sit further left and its label must be
        // leading-aligned.
        int centred = first.getX();
        pc.getView().getAlignment().setValue(Alignment.Left);
        assertTrue(first.getX() < centred);
        assertEquals(SwingConstants.LEADING, view(pc).getLabel(axis(pc, 0)).getHorizontalAlignment());
    }

    static int[] pixels(BufferedImage image) {
        // Reads every pixel into a new row-major array, with a scan size equal to the width, so
        // Arrays.equals compares two images pixel by pixel.
        return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }

    @Test
    public void brushingTheSliderFiltersTheRowsOutsideTheRange() throws Exception {
        SwingParallelCoordinates<Integer, String> pc = shown();
        SwingAxisView axisView = (SwingAxisView) view(pc).getAxisView(axis(pc, 0));
        Rectangle max = axisView.getMaxRectangle();
        // Presses in the centre of the axis's maximum handle and drags it down to half the axis
        // height. Button 1 is held for the press and drag and released with no modifiers.
        int x = max.x + max.width / 2;
        mouse(axisView, MouseEvent.MOUSE_PRESSED, x, max.y + max.height / 2, MouseEvent.BUTTON1_DOWN_MASK, 1);
        mouse(axisView, MouseEvent.MOUSE_DRAGGED, x, axisView.getHeight() / 2, MouseEvent.BUTTON1_DOWN_MASK, 1);
        mouse(axisView, MouseEvent.MOUSE_RELEASED, x, axisView.getHeight() / 2, 0, 1);

        // A's maximum was 3.0, so the lowered end filters row 3 (A = 3.0) while row 0 (A = -1.0)
        // stays in.
        assertTrue(axis(pc, 0).getInterval().getEnd() < 3.0);
        assertTrue(pc.getModel().getFilter().isFiltered(3));
        assertFalse(pc.getModel().getFilter().isFiltered(0));
    }

    @Test
    public void draggingAHeaderReordersAndADoubleClickReverses() throws Exception {
        SwingParallelCoordinates<Integer, String> pc = shown();
        AxisModel<Integer, String> a = axis(pc, 0);
        JButton header = view(pc).getLabel(a);
        // A drag of 300 pixels to the right on A's header moves A one place, from index 0 to index
        // 1.
        mouse(header, MouseEvent.MOUSE_PRESSED, 5, 5, MouseEvent.BUTTON1_DOWN_MASK, 1);
        mouse(header, MouseEvent.MOUSE_DRAGGED, 5 + 300, 5, MouseEvent.BUTTON1_DOWN_MASK, 1);
        mouse(header, MouseEvent.MOUSE_RELEASED, 5 + 300, 5, 0, 1);
        assertEquals(1, pc.getModel().getAxisHierarchy().getAxisGroupHierarchy().getRoot().getAxisOrder().indexOf(a));

        AxisModel<Integer, String> c = axis(pc, 2);
        JButton cHeader = view(pc).getLabel(c);
        // A press and release with click count 2 on C's header reverses C. Its range of 2 to 5
        // becomes a minimum of 5 and a maximum of 2.
        mouse(cHeader, MouseEvent.MOUSE_PRESSED, 5, 5, MouseEvent.BUTTON1_DOWN_MASK, 2);
        mouse(cHeader, MouseEvent.MOUSE_RELEASED, 5, 5, 0, 2);
        assertEquals(5.0, c.getMinimum(), 0);
        assertEquals(2.0, c.getMaximum(), 0);
    }

    static void click(ParallelCoordinatesPopupMenu<?, ?> menu, String text) {
        // Only the first item whose text matches is clicked, and it must be enabled. doClick(0)
        // fires the action without the usual pressed delay. A missing item fails the test.
        for (Component item : menu.getComponents()) {
            if (item instanceof JMenuItem && text.equals(((JMenuItem) item).getText())) {
                assertTrue(text + " enabled", ((JMenuItem) item).getAction().isEnabled());
                ((JMenuItem) item).doClick(0);
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    @Test
    public void eachPopupMenuItemActsOnTheSelectedAxes() throws Exception {
        SwingParallelCoordinates<Integer, String> pc = shown();
        AxisModel<Integer, String> b = axis(pc, 1);
        // Setting the button model selects B, which is the axis that the menu actions then apply
        // to.
        b.getButtonModel().setValue(true);
        AxisGroupModel<Integer, String> root = pc.getModel().getAxisHierarchy().getAxisGroupHierarchy().getRoot();

        click(menu(pc), "Hide");
        assertFalse(root.getAxisOrder().isVisible(b));
        click(menu(pc), "Show all hidden");
        assertTrue(root.getAxisOrder().isVisible(b));

        // Inverting B swaps its bounds to 40 and 10, and the interval end follows to 10.
        click(menu(pc), "Invert");
        assertEquals(40.0, b.getMinimum(), 0);
        assertEquals(10.0, b.getInterval().getEnd(), 0);
        click(menu(pc), "Reset range");
        assertEquals(10.0, b.getMinimum(), 0);
        assertEquals(40.0, b.getMaximum(), 0);

        // A start of 20 with extent 10 covers 20 to 30. "Show only current range" then narrows the
        // axis to exactly those bounds.
        b.getInterval().setValue(20, 10);
        click(menu(pc), "Show only current range");
        assertEquals(20.0, b.getMinimum(), 0);
        assertEquals(30.0, b.getMaximum(), 0);
        click(menu(pc), "Show full range");
        assertEquals(10.0, b.getMinimum(), 0);
        assertEquals(40.0, b.getMaximum(), 0);
        assertEquals("a full-range interval is stretched", 10.0, b.getInterval().getStart(), 0);

        // Aligning on the mean leaves B's bounds at 10 and 40, as asserted. Selection then moves
        // from B to A.
        click(menu(pc), "Align on mean");
        assertEquals(10.0, b.getMinimum(), 0);
        assertEquals(40.0, b.getMaximum(), 0);
        AxisModel<Integer, String> a = axis(pc, 0);
        b.getButtonModel().setValue(false);
        a.getButtonModel().setValue(true);
        click(menu(pc), "Center on zero");
        // A spans -1 to 3. Centring on zero uses the larger magnitude, 3, and gives -3 to 3.
        assertEquals(-3.0, a.getMinimum(), 0);
        assertEquals(3.0, a.getMaximum(), 0);

        click(menu(pc), "Hide range slider");
        assertFalse(view(pc).getAxisView(a).getNativeComponent().isVisible());
        click(menu(pc), "Show range slider");
        assertTrue(view(pc).getAxisView(a).getNativeComponent().isVisible());
        click(menu(pc), "Hide labels");
        assertFalse(view(pc).getMaximumLabel(a).isVisible());
        click(menu(pc), "Show labels");
        assertTrue(view(pc).getMinimumLabel(a).isVisible());
    }

    @Test
    public void aMenuActionLeavesAHiddenSelectedAxisAlone() throws Exception {
        SwingParallelCoordinates<Integer, String> pc = shown();
        AxisModel<Integer, String> b = axis(pc, 1);
        b.getButtonModel().setValue(true);
        click(menu(pc), "Hide");
        axis(pc, 0).getButtonModel().setValue(true);
        // A and the hidden B are both selected. Only A is centred (-3 to 3), and B keeps 10 to 40.
        click(menu(pc), "Center on zero");
        assertEquals(-3.0, axis(pc, 0).getMinimum(), 0);
        assertEquals(10.0, b.getMinimum(), 0);
        assertEquals(40.0, b.getMaximum(), 0);
    }

    /** Two rows over a text column and a number column. */
    static SwingParallelCoordinates<Integer, String> colours() throws Exception {
        // No column-class override here, so DefaultTableModel reports Object.class for both the
        // text column and the number column.
        return shown(new SwingParallelCoordinates<Integer, String>(new DefaultDataFrame<Integer, String, Object>(
                new DefaultTableModel(new Object[][] {{"red", 1.0}, {"blue", 2.0}}, new Object[] {"Colour", "X"}))));
    }

    @Test
    public void showFullRangeIsOfferedForNumericalAxesOnly() throws Exception {
        SwingParallelCoordinates<Integer, String> pc = colours();
        axis(pc, 0).getButtonModel().setValue(true);
        // The text axis is inverted first. The menu, requested again afterwards, must offer "Show
        // full range" disabled. The assertion runs for each item carrying that text.
        click(menu(pc), "Invert");
        for (Component item : menu(pc).getComponents()) {
            if (item instanceof JMenuItem && "Show full range".equals(((JMenuItem) item).getText())) {
                assertFalse(((JMenuItem) item).getAction().isEnabled());
            }
        }
    }

    @Test
    public void theBoundFieldsMoveToATextAxisAndLetGo() throws Exception {
        SwingParallelCoordinates<Integer, String> pc = colours();
        // Takes the bound fields of the number axis X and points them at a view of the text axis
        // Colour. The maximum field then shows "red"; a null view detaches them again.
        SwingAxisComponents fields = view(pc).getParallelPanel(axis(pc, 1));
        fields.setAxisView(new SwingAxisView(axis(pc, 0)));
        assertEquals("red", ((JFormattedTextField) fields.getMaxLabel()).getText());
        fields.setAxisView(null);
        assertNull(fields.getAxisView());
    }

    @Test
    public void aShownPlotTakesANullModel() throws Exception {
        final SwingParallelCoordinates<Integer, String> pc = shown();
        onEdt(new Runnable() {
            public void run() {
                // The model is removed on the event thread, and afterwards the default layer must
                // hold no components.
                view(pc).setModel(null);
            }
        });
        assertEquals(0, view(pc).getNativeComponent().getComponentsInLayer(JLayeredPane.DEFAULT_LAYER).length);
    }

    static ParallelCoordinatesPopupMenu<?, ?> menu(SwingParallelCoordinates<Integer, String> pc) {
        // Each caller asks the view for a menu again, so a click is made against the axis
        // selection as it stands at that moment.
        return (ParallelCoordinatesPopupMenu<?, ?>) view(pc).createPopupMenu();
    }

    @Test
    public void typingABoundSetsIt() throws Exception {
        SwingParallelCoordinates<Integer, String> pc = shown();
        final AxisModel<Integer, String> b = axis(pc, 1);
        final JFormattedTextField maxField = (JFormattedTextField) view(pc).getMaximumLabel(b);
        final JFormattedTextField minField = (JFormattedTextField) view(pc).getMinimumLabel(b);
        onEdt(new Runnable() {
            public void run() {
                // Both values are set on the event thread. Lowering B's maximum from 40 to 35 also
                // pulls the interval end down to 35.
                maxField.setValue(35.0);
                minField.setValue(15.0);
            }
        });
        assertEquals(35.0, b.getMaximum(), 0);
        assertEquals(15.0, b.getMinimum(), 0);
        assertEquals(35.0, b.getInterval().getEnd(), 0);
    }

    @Test
    public void hoveringProbesAClickSelectsAndSHoldsSelectionMode() throws Exception {
        SwingParallelCoordinates<Integer, String> pc = shown();
        JLayeredPane pane = view(pc).getNativeComponent();
        java.awt.Point p = point(pc, 1, 2);
        mouse(pane, MouseEvent.MOUSE_MOVED, p.x, p.y, 0, 0);
        assertEquals(Integer.valueOf(2), pc.getModel().getVisual().getProbing().getSelected());

        mouse(pane, MouseEvent.MOUSE_PRESSED, p.x, p.y, MouseEvent.BUTTON1_DOWN_MASK, 1);
        mouse(pane, MouseEvent.MOUSE_RELEASED, p.x, p.y, 0, 1);
        assertTrue(pc.getModel().getVisual().getSelection().isSelected(2));

        java.awt.Point q = point(pc, 1, 0);
        // The helper reports the old-style InputEvent mask for multiple selection. The event
        // carries the matching extended DOWN_MASK: META where the helper answers META_MASK, CTRL
        // otherwise.
        int multiple = com.daltevex.helper.SwingHelper.getMultipleSelectionKey() == java.awt.event.InputEvent.META_MASK ? MouseEvent.META_DOWN_MASK : MouseEvent.CTRL_DOWN_MASK;
        mouse(pane, MouseEvent.MOUSE_PRESSED, q.x, q.y, MouseEvent.BUTTON1_DOWN_MASK | multiple, 1);
        mouse(pane, MouseEvent.MOUSE_RELEASED, q.x, q.y, multiple, 1);
        // The ctrl- or meta-click on row 0 adds it to row 2, so two rows are selected.
        assertEquals(2, pc.getModel().getVisual().getSelection().getSelectedCount());

        // Leaving the pane clears probing.
        mouse(pane, MouseEvent.MOUSE_EXITED, -1, -1, 0, 0);
        assertNull(pc.getModel().getVisual().getProbing().getSelected());

        // Headless there is no focus owner to route keys to, so the pane's key listeners are called.
        for (java.awt.event.KeyListener listener : pane.getKeyListeners()) {
            listener.keyPressed(new KeyEvent(pane, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_S, 's'));
        }
        assertTrue(view(pc).isSelectionMode());
        for (java.awt.event.KeyListener listener : pane.getKeyListeners()) {
            listener.keyReleased(new KeyEvent(pane, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_S, 's'));
        }
        assertFalse(view(pc).isSelectionMode());
    }

    @Test
    public void axisGroupsShowTheirHeaders() throws Exception {
        DataFrame<Integer, String, Object> frame = frame();
        DefaultParallelCoordinatesModel<Color, Integer, String> model = new DefaultParallelCoordinatesModel<Color, Integer, String>(SwingColorMapFactory.getInstance(), SwingFactory.getInstance(), frame);
        com.daltevex.visual.Visual<Color, Integer, String> visual = model.getVisual();
        // A "Detail" group of B and C is added under the root. It shares the visual's probing,
        // selection and filter with the top level.
        model.getAxisHierarchy().addAxisGroup(model.getAxisHierarchy().getAxisGroupHierarchy().getRoot(),
                new DefaultAxisGroupModel<Integer, String>(SwingFactory.getInstance(), "Detail", frame, Arrays.asList("B", "C"), visual.getProbing(), visual.getSelection(), visual.getFilter()));
        SwingParallelCoordinates<Integer, String> pc = shown(new SwingParallelCoordinates<Integer, String>(model));

        SwingAxisGroupView detail = null;
        // Group headers are searched in the palette layer. The Detail header is expected below y =
        // 100 and with a nonzero width.
        for (Component c : view(pc).getNativeComponent().getComponentsInLayer(JLayeredPane.PALETTE_LAYER)) {
            if (c instanceof SwingAxisGroupView && "Detail".equals(((SwingAxisGroupView) c).getText())) {
                detail = (SwingAxisGroupView) c;
            }
        }
        assertNotNull(detail);
        assertTrue(detail.getY() > 100);
        assertNotEquals(0, detail.getWidth());
    }
}
