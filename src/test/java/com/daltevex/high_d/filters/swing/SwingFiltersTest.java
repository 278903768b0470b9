/*
 * Tests the Swing filter components over a six-row frame: Colour and Size are strings, Weight is a
 * double. It covers the per-axis filter container, a categorical bar filter, an ordinal range
 * slider, the value-list `FiltersPanel` and the drop-down button. Components are laid out off
 * screen with `shown` and driven by mouse events sent through `drag`. Results are read from the
 * subset's row count or from how many rows a `SimpleFilter` marks. The frame's rows are a S 1, b L
 * 2, c L 3, c S 4, b S 5 and c L 6, so Colour has a 1, b 2, c 3, and Size has three S and three L
 * rows.
 */
package com.daltevex.high_d.filters.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.daltevex.colormap.swing.SwingColorMapFactory;
import com.daltevex.colormapping.implementation.SimpleColorMapping;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.filter.SimpleFilter;
import com.daltevex.high_d.axis.group.DefaultAxisGroupModel;
import com.daltevex.high_d.filters.FiltersPanel;
import com.daltevex.high_d.filters.Filters;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DefaultDataFrame;
import com.daltevex.molap.subset.SubsetDataFrame;
import com.daltevex.plot.guide.Guide;
import com.daltevex.slider.swing.JRangeSlider;
import com.daltevex.visual.SimpleVisual;
import com.daltevex.visual.SimpleVisualObjects;
import com.daltevex.visual.Visual;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

@SuppressWarnings({"unchecked", "rawtypes"})
public class SwingFiltersTest {
    final DataFrame frame = frame();
    final SubsetDataFrame subset = new SubsetDataFrame(frame);
    // All components in a test share this visual, so probing or selecting through it shows in each
    // of them.
    final Visual visual = new SimpleVisual(new SimpleVisualObjects(frame), new SimpleColorMapping(SwingColorMapFactory.getInstance(), frame));

    static DataFrame frame() {
        return new DefaultDataFrame(new DefaultTableModel(new Object[][]{{"a", "S", 1.0}, {"b", "L", 2.0}, {"c", "L", 3.0},
                {"c", "S", 4.0}, {"b", "S", 5.0}, {"c", "L", 6.0}}, new Object[]{"Colour", "Size", "Weight"}) {
            public Class<?> getColumnClass(int column) {
                // Columns 0 and 1 report `String` and column 2 `Double`, in place of
                // `DefaultTableModel`'s `Object` for every column.
                return column < 2 ? String.class : Double.class;
            }
        });
    }

    // Counts the frame's rows that the filter marks as filtered out, not the rows that pass.
    int filteredCount(SimpleFilter filter) {
        int count = 0;
        for (Object row : frame.rows()) {
            count += filter.isFiltered(row) ? 1 : 0;
        }
        return count;
    }

    // Depth-first search that checks the component itself, then its children in order. It stops at
    // the first match and returns null when nothing matches.
    static <T> T find(Component c, Class<T> type) {
        T found = type.isInstance(c) ? type.cast(c) : null;
        for (int i = 0; found == null && c instanceof Container && i < ((Container) c).getComponentCount(); i++) {
            found = find(((Container) c).getComponent(i), type);
        }
        return found;
    }

    // Top-down recursive `doLayout`, so each container lays out its children after its own bounds
    // are set.
    static void layOut(Container container) {
        container.doLayout();
        for (Component child : container.getComponents()) {
            if (child instanceof Container) {
                layOut((Container) child);
            }
        }
    }

    static BufferedImage shown(JComponent component, int width, int height) {
        JPanel panel = new JPanel(new GridLayout());
        panel.add(component);
        panel.setSize(width, height);
        layOut(panel);
        // A second pass lays everything out again, this time with the sizes the first pass gave to
        // nested containers.
        layOut(panel);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        panel.paint(image.getGraphics());
        return image;
    }

    // Press, drag and release with button 1 and no modifiers. When the end point equals the start,
    // this acts as a click with a drag event in between.
    static void drag(Component c, int x, int y, int toX, int toY) {
        int[][] steps = {{MouseEvent.MOUSE_PRESSED, x, y}, {MouseEvent.MOUSE_DRAGGED, toX, toY}, {MouseEvent.MOUSE_RELEASED, toX, toY}};
        for (int[] s : steps) {
            c.dispatchEvent(new MouseEvent(c, s[0], 0, 0, s[1], s[2], 1, false, MouseEvent.BUTTON1));
        }
    }

    @Test
    public void aFilterPerAxisInAxisOrderStackedAlongTheOrientationAndReset() {
        // The group is built over Colour and Size only, so the container holds two filter
        // components and none for Weight.
        DefaultAxisGroupModel root = new DefaultAxisGroupModel(SwingFactory.getInstance(), "Root", frame, Arrays.asList("Colour", "Size"), visual.getProbing(), visual.getSelection(), visual.getFilter());
        SwingFilters filters = new SwingFilters();
        filters.setModel(subset, visual, root, null);
        // The native component is a scroll pane; its viewport view is the panel holding one filter
        // component per axis, in axis order.
        JPanel container = (JPanel) ((JScrollPane) filters.getNativeComponent()).getViewport().getView();
        assertEquals(2, container.getComponentCount());
        assertEquals(filters.getFilterComponent("Colour").getNativeComponent(), container.getComponent(0));

        filters.getOrientation().setValue(Filters.Orientation.Vertical);
        // Moving Size to index 0 is expected to move its component to the front of the container
        // as well.
        root.getAxisOrder().move(root.getAxisOrder().get(1), 0);
        assertEquals(BoxLayout.Y_AXIS, ((BoxLayout) container.getLayout()).getAxis());
        assertEquals(filters.getFilterComponent("Size").getNativeComponent(), container.getComponent(0));
        // Filtering Size to L leaves rows 1, 2 and 5. `reset` must clear this filter set directly
        // on the subset too.
        subset.getCategoricalDimension("Size").filterExact(Arrays.asList("L"));
        assertEquals(3, subset.getRowCount());
        filters.reset();
        assertEquals(6, subset.getRowCount());
    }

    @Test
    public void barsFilterByClickRubberBandAndSearchAndTheMenuTakesEffect() {
        DefaultSwingCategoricalFilterComponent filter = new DefaultSwingCategoricalFilterComponent(subset.getCategoricalDimension("Colour"), visual, null);
        BufferedImage image = shown(filter.getNativeComponent(), 130, 200);
        JScrollPane pane = (JScrollPane) filter.getNativeComponent();
        JComponent canvas = (JComponent) ((Container) pane.getViewport().getView()).getComponent(0);
        // The largest bar has 3 rows (colour c), and each item is more than 20 pixels high.
        int size = (int) filter.getItemSize();
        assertTrue(size > 20 && filter.getMax() == 3);
        // Compares the pixel at x 65 in the middle of the first item with the one in the middle of
        // the third; they must differ.
        assertNotEquals(image.getRGB(65, canvas.getY() + size / 2), image.getRGB(65, canvas.getY() + 5 * size / 2));

        // A drag that starts and ends just inside the second item filters to that colour. Two rows
        // remain, so that item is b. Of b's rows, 1 is L and 4 is S, so Size reports a value of 1
        // for L.
        drag(canvas, 60, size + 3, 60, size + 3);
        assertEquals(2, subset.getRowCount());
        assertTrue(find(pane.getColumnHeader(), JLabel.class).getText().contains("Colour *"));
        assertEquals(1.0, subset.getCategoricalDimension("Size").getValue("L", null, true), 0);
        // Dragging from the first item into the second filters to a and b, which are rows 0, 1 and
        // 4.
        drag(canvas, 60, 3, 60, size + 3);
        assertEquals(3, subset.getRowCount());

        // The search "C" matches the value "c" despite the different case, and only that bin is
        // listed.
        filter.setSearch("C");
        assertEquals(Arrays.asList("c"), filter.getBins());
        // Runs the search field's enter action directly. The test expects the row filter to stay
        // at three rows and all three bins to be listed again.
        find(pane, DefaultSwingCategoricalFilterComponent.FilterField.class).getActionMap().get("enter-search").actionPerformed(null);
        assertEquals(3, subset.getRowCount());
        assertEquals(3, filter.getBins().size());

        // Probing row 0, whose colour is a, marks a as the probed bin.
        visual.getProbing().setSelected(0);
        assertEquals("a", filter.getProbedBin());
        // With Size filtered to L, the remaining rows are 1 (b), 2 (c) and 5 (c). The loop then
        // clicks every item of the drop-down menu once.
        subset.getCategoricalDimension("Size").filterExact(Arrays.asList("L"));
        for (Component item : find(pane, DropDownButton.class).getPopupMenu().getComponents()) {
            ((JMenuItem) item).doClick();
        }
        // Afterwards the bins are c with two L rows, then b with one. Colour a has no L row and is
        // dropped.
        assertEquals("a has no L row; c has most", Arrays.asList("c", "b"), filter.getBins());
        assertEquals(3, filter.getMax(), 0);
        assertEquals(0, filter.computeIdealHeight(0));
        assertTrue(find(pane, Guide.class) != null && (Boolean) filter.getShowCumulative().getValue());
    }

    @Test
    public void theOrdinalSliderShowsAndFiltersTheRowsOutsideItsRange() {
        SwingOrdinalFilterComponent filter = new SwingOrdinalFilterComponent(frame, "Weight", subset.getOrdinalDimension("Weight"), visual);
        shown(filter.getNativeComponent(), 200, 80);
        JRangeSlider slider = find(filter.getNativeComponent(), JRangeSlider.class);
        assertTrue(slider.getWidth() > 100 && slider.getHeight() > 0);
        // Grabs the maximum thumb one pixel inside its left edge and drags it left by half the
        // slider's width. Three of the six weights are expected to stay in range.
        int x = slider.getMaxRectangle().x + 1;
        drag(slider, x, 8, x - slider.getWidth() / 2, 8);
        assertEquals(3, subset.getRowCount());
        filter.reset();
        assertEquals(6, subset.getRowCount());
    }

    @Test
    public void theFiltersPanelFiltersByValueListsAndRanges() {
        FiltersPanel panel = new FiltersPanel();
        // The panel writes into this filter, and `filteredCount` reads how many rows it excludes.
        SimpleFilter filter = new SimpleFilter();
        panel.setModel(frame, filter);
        JList list = find(panel.getComponent(0), JList.class);
        // Index 2 of the Colour list is "c", so selecting it filters out the a and b rows: 0, 1
        // and 4.
        assertEquals("c", list.getModel().getElementAt(2));
        list.setSelectedIndex(2);
        assertEquals(3, filteredCount(filter));
        // Adding Size S leaves only row 3 (c, S) passing both filters, so 5 of 6 rows are
        // filtered.
        panel.setCategoricalFilter(1, new Object[]{"S"});
        assertEquals(5, filteredCount(filter));
        panel.resetFilters();
        assertEquals(0, filteredCount(filter));
        find(panel.getComponent(2), JSpinner.class).setValue(4.0);
        assertEquals(3, filteredCount(filter));
        panel.setNumericalFilter(2, 5, 2);
        assertEquals("inverted", 4, filteredCount(filter));
        panel.setFilterVisible(0, false);
        assertFalse(panel.getComponent(0).isVisible());
    }

    @Test
    public void theDropDownButtonOpensItsMenuUnderItself() {
        final String[] at = new String[1];
        // The subclass's menu records where `show` was asked to open instead of opening. A
        // one-element array holds the result because the anonymous class can only capture an
        // effectively final local.
        DropDownButton button = new DropDownButton() {
            final JPopupMenu menu = new JPopupMenu() {
                public void show(Component invoker, int x, int y) {
                    at[0] = x + "," + y;
                }
            };

            public JPopupMenu getPopupMenu() {
                return menu;
            }
        };
        button.setSize(20, 12);
        button.doClick();
        // On a 20 x 12 button, the menu opens at (0, 12): the button's bottom-left corner,
        // directly under it.
        assertEquals("0,12", at[0]);
    }
}
