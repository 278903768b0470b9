package com.daltevex.high_d.treemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.daltevex.colormap.swing.SwingColorMapFactory;
import com.daltevex.colormapping.implementation.SimpleColorMapping;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DefaultDataFrame;
import com.daltevex.treemap.AbstractTreeMapNode;
import com.daltevex.treemap.LabelingFactory;
import com.daltevex.treemap.NestingFactory;
import com.daltevex.treemap.SwingTreeMap;
import com.daltevex.treemap.TreeMapSettings;
import com.daltevex.visual.SimpleVisual;
import com.daltevex.visual.SimpleVisualObjects;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

@SuppressWarnings({"unchecked", "rawtypes"})
public class SwingTreeMapTest {

    /** Four rows: kind x or y, size 1, 2, 3, 6. */
    private final DataFrame<Integer, String, Object> frame = new DefaultDataFrame<Integer, String, Object>(
            new DefaultTableModel(new Object[][] {{"x", 1.0}, {"x", 2.0}, {"y", 3.0}, {"y", 6.0}}, new Object[] {"K", "S"}));
    private final SimpleVisual<Color, Integer, String> visual = new SimpleVisual<Color, Integer, String>(
            new SimpleVisualObjects<Integer, String>(frame), new SimpleColorMapping<Color, Integer, String>(SwingColorMapFactory.getInstance(), frame));
    private final HighDTreeMapModel model = new HighDTreeMapModel(frame, visual);
    private final TreeMapSettings settings = model.getSettings();
    private final SwingTreeMap treeMap = new SwingTreeMap(model);

    private BufferedImage paint() {
        final BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
        treeMap.getNativeComponent().setSize(200, 100);
        treeMap.getNativeComponent().paint(image.getGraphics());
        return image;
    }

    private List<AbstractTreeMapNode> nodes(AbstractTreeMapNode node, boolean leaves, List<AbstractTreeMapNode> into) {
        for (Object child : node.getChildren()) {
            final AbstractTreeMapNode c = (AbstractTreeMapNode) child;
            if (c.getRow() != null == leaves) {
                into.add(c);
            }
            nodes(c, leaves, into);
        }
        return into;
    }

    private Rectangle2D.Double leaf(int row) {
        for (AbstractTreeMapNode leaf : nodes(model.getRoot(), true, new ArrayList<AbstractTreeMapNode>())) {
            if (leaf.getRow().equals(row)) {
                return leaf.getBounds();
            }
        }
        return null;
    }

    private int pixel(BufferedImage image, Rectangle2D b, double dx, double dy) {
        return image.getRGB((int) (b.getX() + dx), (int) (b.getY() + dy));
    }

    private void mouse(int id, int row, int modifiers) {
        final Rectangle2D b = leaf(row);
        treeMap.dispatchEvent(new MouseEvent(treeMap, id, 0, modifiers, (int) b.getCenterX(), (int) b.getCenterY(), 1, false));
    }

    @Test
    public void showsOneLeafPerRowWithWhiteBorders() {
        final BufferedImage image = paint();
        assertEquals(4, nodes(model.getRoot(), true, new ArrayList<AbstractTreeMapNode>()).size());
        assertEquals(Color.white.getRGB(), pixel(image, leaf(3), 0, 5));
        assertEquals(new Color(180, 180, 180).getRGB(), pixel(image, leaf(3), 5, 5));
    }

    @Test
    public void leavesTakeTheColourOfTheMappedColumn() {
        visual.getColorMapping().getColorSelection().setSelected("S");
        final int bySize = pixel(paint(), leaf(0), 5, 5);
        assertEquals(visual.getColor(0).getRGB(), bySize);
        visual.getColorMapping().getColorSelection().setSelected("K");
        assertEquals(visual.getColor(0).getRGB(), pixel(paint(), leaf(0), 5, 5));
        assertNotEquals(bySize, visual.getColor(0).getRGB());
    }

    @Test
    public void probingSelectionAndFilterPassBetweenLeavesAndRows() {
        paint();
        mouse(MouseEvent.MOUSE_MOVED, 3, 0);
        assertEquals((Object) 3, visual.getProbing().getSelected());
        visual.getProbing().setSelected(1);
        assertEquals((Object) 1, ((AbstractTreeMapNode) model.getProbing().getSelected()).getRow());
        assertEquals(Color.orange.getRGB(), pixel(paint(), leaf(1), 1, 5));
        mouse(MouseEvent.MOUSE_CLICKED, 3, 0);
        mouse(MouseEvent.MOUSE_CLICKED, 2, InputEvent.CTRL_DOWN_MASK);
        assertEquals(2, visual.getSelection().getSelectedCount());
        assertEquals(Color.red.getRGB(), pixel(paint(), leaf(2), 1, 5));
        visual.getFilter().setFiltered(3, true, "elsewhere");
        paint();
        assertEquals(null, leaf(3));
        model.getFilter().setFiltered(model.getLeafAt(leaf(0).getCenterX(), leaf(0).getCenterY()), true, "treemap");
        assertTrue(visual.getFilter().isFiltered(0));
    }

    @Test
    public void settingsTakeEffect() {
        settings.setGroupBy(0);
        settings.setColor(1);
        settings.setLabels(new int[] {0});
        settings.setToolTip(new int[] {0, 1});
        settings.getDefaultFieldSettings().setBorderColor(Color.blue);
        BufferedImage image = paint();
        final AbstractTreeMapNode group = nodes(model.getRoot(), false, new ArrayList<AbstractTreeMapNode>()).get(0);
        final Rectangle2D.Double b = leaf(0);
        assertEquals(Color.blue.getRGB(), pixel(image, b, 0, 5));
        assertEquals(model.createDefaultColorMap(model.getField(1)).getColor(1.0), new Color(pixel(image, b, 2, 2)));
        assertNotEquals(pixel(image, b, 2, 2), image.getRGB((int) b.getCenterX(), (int) b.getCenterY()));
        assertEquals("<html>K: x<br>S: 1.0</html>", treeMap.getToolTipText(new MouseEvent(treeMap, 0, 0, 0, (int) b.getCenterX(), (int) b.getCenterY(), 0, false)));
        assertTrue(b.getY() > group.getBounds().getY() + 12);
        settings.getFieldSettings(0).setLabeling(LabelingFactory.NONE);
        settings.getFieldSettings(0).setNesting(NestingFactory.FLAT);
        paint();
        assertEquals(group.getBounds().getY(), leaf(0).getY(), 1e-9);
    }

    @Test
    public void leafAreasFollowSizesAndGroupsHoldTheirRows() {
        settings.setSize(1);
        settings.setGroupBy(0);
        settings.getFieldSettings(0).setNesting(NestingFactory.FLAT);
        settings.getFieldSettings(0).setLabeling(LabelingFactory.NONE);
        paint();
        final double[] sizes = {1, 2, 3, 6};
        for (int row = 0; row < 4; row++) {
            assertEquals(200 * 100 * sizes[row] / 12, leaf(row).getWidth() * leaf(row).getHeight(), 1e-6);
        }
        final List<AbstractTreeMapNode> groups = nodes(model.getRoot(), false, new ArrayList<AbstractTreeMapNode>());
        assertEquals(2, groups.size());
        for (AbstractTreeMapNode group : groups) {
            final Rectangle2D.Double g = group.getBounds();
            assertEquals(200 * 100 * group.getSize() / 12, g.getWidth() * g.getHeight(), 1e-6);
            for (Object leaf : group.getChildren()) {
                assertTrue(g.createUnion(((AbstractTreeMapNode) leaf).getBounds()).equals(g));
            }
        }
    }
}
