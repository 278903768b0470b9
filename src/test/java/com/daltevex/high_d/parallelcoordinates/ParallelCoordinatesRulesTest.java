/*
 * Tests parallel coordinates rules without painting: how axis intervals filter rows on a
 * categorical and a reversed numeric axis, where alignments place axes, how dragging an axis
 * reorders it, and which rows a shown view finds in an area or at a point. Filtering is read
 * through a `SimpleFilter` over rows 0 to 3.
 */
package com.daltevex.high_d.parallelcoordinates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.filter.SimpleFilter;
import com.daltevex.high_d.axis.Alignment;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.axis.group.DefaultAxisGroupModel;
import com.daltevex.high_d.parallelcoordinates.swing.SwingParallelCoordinates;
import com.daltevex.high_d.parallelcoordinates.swing.SwingParallelCoordinatesTest;
import com.daltevex.high_d.parallelcoordinates.swing.SwingParallelCoordinatesView;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.molap.dataframe.DefaultDataFrame;
import com.daltevex.selection.implementation.SimpleSelection;
import com.daltevex.selection.implementation.SimpleSingleSelection;

import java.awt.Point;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class ParallelCoordinatesRulesTest {

    @Test
    public void anAxisIntervalFiltersTheRowsOutsideItWhateverItsDirection() {
        DefaultDataFrame<Integer, String, Object> frame = new DefaultDataFrame<Integer, String, Object>(new DefaultTableModel(
                new Object[][] {{"red", 1.0}, {"green", 2.0}, {"blue", 3.0}, {"green", 4.0}}, new Object[] {"Colour", "X"}));
        SimpleFilter<Integer> filter = new SimpleFilter<Integer>();
        AxisGroupModel<Integer, String> group = new DefaultAxisGroupModel<Integer, String>(SwingFactory.getInstance(), "Root", frame, null,
                new SimpleSingleSelection<Integer>(), new SimpleSelection<Integer>(), filter);
        AxisModel<Integer, String> colour = group.getAxisModel("Colour");
        AxisModel<Integer, String> x = group.getAxisModel("X");

        assertFalse(colour.isNumerical());
        // Colour maps each name to an index: red 2, green 1, blue 0. Value 1 formats back to
        // "green".
        assertEquals(Arrays.asList(2, 1, 0, 1), Arrays.asList(colour.getValue(0), colour.getValue(1), colour.getValue(2), colour.getValue(3)));
        assertEquals("green", colour.getFormattedValue(1.0));
        // The expected results fit a start and an extent: (1, 1) covers indices 1 to 2, keeping
        // green and red and filtering out only blue, row 2.
        colour.getInterval().setValue(1, 1);
        assertEquals(new HashSet<Integer>(Arrays.asList(2)), filtered(filter));

        // Reverses the axis so that it runs from 4 down to 1.
        x.setMinMax(4, 1);
        // A negative extent is allowed: 3.5 down to 2.0 keeps X values 2 and 3. Rows 0 (X 1) and 3
        // (X 4) drop out, along with row 2, which Colour already filters.
        x.getInterval().setValue(3.5, -1.5);
        assertEquals(new HashSet<Integer>(Arrays.asList(0, 2, 3)), filtered(filter));
        // 4 down to 1 on X and 0 to 2 on Colour cover every row, so none is filtered.
        x.getInterval().setValue(4, -3);
        colour.getInterval().setValue(0, 2);
        assertTrue(filtered(filter).isEmpty());
    }

    /**
     * Only checks rows 0 to 3, the four rows of the frame above.
     */
    static HashSet<Integer> filtered(SimpleFilter<Integer> filter) {
        HashSet<Integer> rows = new HashSet<Integer>();
        for (int row = 0; row < 4; row++) {
            if (filter.isFiltered(row)) {
                rows.add(row);
            }
        }
        return rows;
    }

    @Test
    public void alignmentsPlaceAxesAndADraggedAxisTakesTheNearestPlace() {
        assertEquals(0.0, Alignment.Left.getPosition(0, 4), 0);
        // For four axes, Center places index 1 at (1 + 0.5) / 4 = 0.375. Right and Fill both put
        // the last axis at 1.
        assertEquals(0.375, Alignment.Center.getPosition(1, 4), 0);
        assertEquals(1.0, Alignment.Right.getPosition(3, 4), 0);
        assertEquals(1.0, Alignment.Fill.getPosition(3, 4), 0);

        AxisGroupModel<Integer, String> group = new DefaultParallelCoordinatesModel<Object, Integer, String>(com.daltevex.colormap.swing.SwingColorMapFactory.getInstance(), SwingFactory.getInstance(),
                SwingParallelCoordinatesTest.frame()).getAxisHierarchy().getAxisGroupHierarchy().getRoot();
        AxisModel<Integer, String> a = group.getAxisModel("A");
        AxisLocations locations = new AxisLocations(group);
        // While being dragged, A sits exactly where it is dragged. Passing 0.6 moves it to index 1
        // of the order, and 0.95 moves it to the last index.
        locations.drag(Alignment.Center, a, 0.6);
        assertEquals(1, group.getAxisOrder().indexOf(a));
        assertEquals(0.6, locations.getLocation(Alignment.Center, a), 0);
        locations.drag(Alignment.Center, a, 0.95);
        assertEquals(2, group.getAxisOrder().indexOf(a));
        locations.stopDragging();
        // Stopping the drag snaps A to the Center place of index 2 of three: (2 + 0.5) / 3 = 5/6.
        assertEquals(5 / 6.0, locations.getLocation(Alignment.Center, a), 1e-9);
    }

    @Test
    public void rowsAreFoundAcrossAnAreaButNotWhenFiltered() throws Exception {
        SwingParallelCoordinates<Integer, String> pc = SwingParallelCoordinatesTest.shown();
        SwingParallelCoordinatesView<Integer, String> view = SwingParallelCoordinatesTest.view(pc);
        Point b1 = SwingParallelCoordinatesTest.point(pc, 1, 1);
        Point b3 = SwingParallelCoordinatesTest.point(pc, 1, 3);

        // A rectangle 6 pixels wide around b3, stretching 3 pixels beyond both b3 and b1
        // vertically, is expected to catch rows 1, 2 and 3.
        Collection<Integer> rows = view.getRows(new Rectangle2D.Double(b3.x - 3, b3.y - 3, 6, Math.abs(b1.y - b3.y) + 6));
        assertEquals(new HashSet<Integer>(Arrays.asList(1, 2, 3)), new HashSet<Integer>(rows));
        assertTrue(view.getRows(new Rectangle2D.Double(-50, -50, 10, 10)).isEmpty());

        // Once row 1 is filtered, neither the area search nor the closest-row lookup may return
        // it.
        pc.getModel().getFilter().setFiltered(1, true, this);
        assertEquals(new HashSet<Integer>(Arrays.asList(2, 3)), new HashSet<Integer>(view.getRows(new Rectangle2D.Double(b3.x - 3, b3.y - 3, 6, Math.abs(b1.y - b3.y) + 6))));
        assertFalse(Integer.valueOf(1).equals(view.getClosestRow(b1.x, b1.y)));
        // A view with no model finds no row.
        assertNull(new SwingParallelCoordinatesView<Integer, String>().getClosestRow(0, 0));
    }
}
