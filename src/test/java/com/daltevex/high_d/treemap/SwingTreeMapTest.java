/*
 * Tests a Swing tree map whose High-D model ties one leaf to each row of a SimpleVisual, which
 * holds the colour mapping, probing, selection and filter. Helpers paint the map into a 200 x 100
 * image, find each row's leaf by asking the model for the leaf under every pixel, and send mouse
 * events to a leaf's centre. Each test paints before it calls leaf. In pixel(paint(), leaf(0),
 * ...), Java evaluates the paint argument first.
 */
package com.daltevex.high_d.treemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.daltevex.colormap.swing.SwingColorMapFactory;
import com.daltevex.colormapping.implementation.SimpleColorMapping;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DefaultDataFrame;
import com.daltevex.treemap.AbstractTreeMapNode;
import com.daltevex.treemap.SwingTreeMap;
import com.daltevex.visual.SimpleVisual;
import com.daltevex.visual.SimpleVisualObjects;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

@SuppressWarnings({"unchecked", "rawtypes"})
public class SwingTreeMapTest {

    /** Four rows: kind x or y, size 1, 2, 3, 6. */
    private final DataFrame<Integer, String, Object> frame = new DefaultDataFrame<Integer, String, Object>(
            new DefaultTableModel(new Object[][] {{"x", 1.0}, {"x", 2.0}, {"y", 3.0}, {"y", 6.0}}, new Object[] {"K", "S"}));
    // The colour mapping reads the same frame, so its column names K and S match the table's.
    private final SimpleVisual<Color, Integer, String> visual = new SimpleVisual<Color, Integer, String>(
            new SimpleVisualObjects<Integer, String>(frame), new SimpleColorMapping<Color, Integer, String>(SwingColorMapFactory.getInstance(), frame));
    private final HighDTreeMapModel model = new HighDTreeMapModel(frame, visual);
    private final SwingTreeMap treeMap = new SwingTreeMap(model);

    private BufferedImage paint() {
        final BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
        // The component is sized to the image before painting, so the map lays its leaves out over
        // the 200 x 100 area the helpers scan.
        treeMap.getNativeComponent().setSize(200, 100);
        treeMap.getNativeComponent().paint(image.getGraphics());
        return image;
    }

    /**
     * The pixels of the 200 x 100 view under which the model finds the row's leaf; null when none.
     */
    private Rectangle leaf(int row) {
        Rectangle box = null;
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 200; x++) {
                final AbstractTreeMapNode leaf = model.getLeafAt(x, y);
                if (leaf != null && leaf.getRow().equals(row)) {
                    // The box is the union of matching pixels; hits at (10, 5) and (12, 7) give x
                    // 10, y 5, width 3, height 3.
                    box = box == null ? new Rectangle(x, y, 1, 1) : box.union(new Rectangle(x, y, 1, 1));
                }
            }
        }
        return box;
    }

    private int pixel(BufferedImage image, Rectangle2D b, double dx, double dy) {
        // Offsets count from the leaf's top-left corner and are truncated to whole pixels.
        return image.getRGB((int) (b.getX() + dx), (int) (b.getY() + dy));
    }

    private void mouse(int id, int row, int modifiers) {
        final Rectangle2D b = leaf(row);
        // The event lands on the centre of the row's leaf, so a row without a leaf throws here.
        treeMap.dispatchEvent(new MouseEvent(treeMap, id, 0, modifiers, (int) b.getCenterX(), (int) b.getCenterY(), 1, false));
    }

    @Test
    public void showsOneLeafPerRowWithWhiteBorders() {
        final BufferedImage image = paint();
        for (int row = 0; row < 4; row++) {
            assertNotNull(leaf(row));
        }
        // Five pixels down on the left edge of leaf 3 is white border, and five pixels in is the
        // grey fill that is used before any colour column is chosen.
        assertEquals(Color.white.getRGB(), pixel(image, leaf(3), 0, 5));
        assertEquals(new Color(180, 180, 180).getRGB(), pixel(image, leaf(3), 5, 5));
    }

    @Test
    public void leavesTakeTheColourOfTheMappedColumn() {
        visual.getColorMapping().getColorSelection().setSelected("S");
        final int bySize = pixel(paint(), leaf(0), 5, 5);
        // Once S is the colour column, the inside of leaf 0 has the visual's colour for row 0.
        assertEquals(visual.getColor(0).getRGB(), bySize);
        visual.getColorMapping().getColorSelection().setSelected("K");
        assertEquals(visual.getColor(0).getRGB(), pixel(paint(), leaf(0), 5, 5));
        // Switching the colour column to K gives row 0 a different colour.
        assertNotEquals(bySize, visual.getColor(0).getRGB());
    }

    @Test
    public void probingSelectionAndFilterPassBetweenLeavesAndRows() {
        paint();
        mouse(MouseEvent.MOUSE_MOVED, 3, 0);
        assertEquals((Object) 3, visual.getProbing().getSelected());
        visual.getProbing().setSelected(1);
        // Probing set on the visual reaches the model as the node of row 1, and that leaf's edge
        // is drawn orange.
        assertEquals((Object) 1, ((AbstractTreeMapNode) model.getProbing().getSelected()).getRow());
        assertEquals(Color.orange.getRGB(), pixel(paint(), leaf(1), 1, 5));
        mouse(MouseEvent.MOUSE_CLICKED, 3, 0);
        mouse(MouseEvent.MOUSE_CLICKED, 2, InputEvent.CTRL_DOWN_MASK);
        // A click on leaf 3, then a ctrl-click on leaf 2, leaves both rows selected.
        assertEquals(2, visual.getSelection().getSelectedCount());
        assertEquals(Color.red.getRGB(), pixel(paint(), leaf(2), 1, 5));
        visual.getFilter().setFiltered(3, true, "elsewhere");
        paint();
        // A row filtered by another source loses its leaf after repainting.
        assertEquals(null, leaf(3));
        // Filtering a tree-map node filters its row in the shared visual.
        model.getFilter().setFiltered(model.getLeafAt(leaf(0).getCenterX(), leaf(0).getCenterY()), true, "treemap");
        assertTrue(visual.getFilter().isFiltered(0));
    }
}
