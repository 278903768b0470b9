// Small replacement of the com.daltevex.treemap support library, written from its callers.

package com.daltevex.treemap;

import com.daltevex.selection.SelectionEvent;
import com.daltevex.selection.SelectionListener;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.ToolTipManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Draws a treemap model: the root grey, the leaves on it in their colour with their label and the
 * border colour, the probed leaf and the selected ones outlined in the settings' colours.
 * Hovering a leaf probes it and shows its tooltip; a click selects it (with Ctrl or Shift it is
 * added or removed), a click off the leaves clears the selection.
 */
public class SwingTreeMap<N extends AbstractTreeMapNode<N, Row, Column>, Row, Column> extends JComponent implements TreeMap<JComponent, N, Row, Column> {

    private static final Color ROOT = new Color(90, 90, 90), LEAF = new Color(180, 180, 180);
    private final DefaultTreeMapModel<N, Row, Column> model;

    public SwingTreeMap(DefaultTreeMapModel<N, Row, Column> model) {
        this.model = model;
        setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 11));
        setPreferredSize(new Dimension(600, 400));
        model.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                repaint();
            }
        });
        model.getSelection().addSelectionListener(new SelectionListener<N>() {
            public void selectionChanged(SelectionEvent<N> event) {
                repaint();
            }
        });
        model.getProbing().addSingleSelectionListener(new SingleSelectionListener<N>() {
            public void selectionChanged(SingleSelectionEvent<N> event) {
                // Repaints only the old and the new probed leaf, not the whole map.
                repaint(event.getPreviousSelection());
                repaint(event.getCurrentSelection());
            }
        });
        final MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                final N leaf = model.getLeafAt(e.getX(), e.getY());
                if (leaf == null) {
                    model.getProbing().clearSelection();
                } else {
                    model.getProbing().setSelected(leaf);
                }
            }

            @Override
            public void mouseExited(MouseEvent e) {
                model.getProbing().clearSelection();
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                final N leaf = model.getLeafAt(e.getX(), e.getY());
                // Ctrl or Shift toggles the leaf; a plain click selects only it, or off the leaves
                // (null) clears the selection.
                if (e.isControlDown() || e.isShiftDown()) {
                    model.getSelection().setSelected(leaf, !model.getSelection().isSelected(leaf));
                } else {
                    model.getSelection().setSelected(leaf);
                }
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
        ToolTipManager.sharedInstance().registerComponent(this);
    }

    public JComponent getNativeComponent() {
        return this;
    }

    public DefaultTreeMapModel<N, Row, Column> getModel() {
        return model;
    }

    @Override
    public String getToolTipText(MouseEvent e) {
        final N leaf = model.getLeafAt(e.getX(), e.getY());
        return leaf == null ? null : model.getToolTip(leaf);
    }

    /**
     * Repaints where the laid-out leaf of this node's row is.
     */
    private void repaint(N node) {
        // The node may be a leaf made anew for its row, with no bounds; the model's laid-out leaf
        // has them. The margin of 2 takes in the border and the outline drawn on the box's edges.
        final N leaf = node == null ? null : model.getLeaf(node.getRow());
        if (leaf != null) {
            final Rectangle r = leaf.bounds.getBounds();
            repaint(r.x - 2, r.y - 2, r.width + 4, r.height + 4);
        }
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        final Graphics2D g = (Graphics2D) graphics.create();
        g.setFont(getFont());
        final FontMetrics metrics = g.getFontMetrics();
        // The layout is redone only when the size changed.
        final N root = model.layout(getWidth(), getHeight());
        final Rectangle clip = g.getClipBounds();
        paint(g, root, metrics, clip != null ? clip : new Rectangle(getSize()));
        g.dispose();
    }

    private void paint(Graphics2D g, N node, FontMetrics metrics, Rectangle clip) {
        final Rectangle2D.Double b = node.bounds;
        // A box outside the clip is skipped with its children, which lie inside it.
        if (!b.intersects(clip)) {
            return;
        }
        final boolean leaf = node != model.getRoot();
        final Color fill = !leaf ? ROOT : node.color != null ? node.color : LEAF;
        g.setColor(fill);
        g.fill(b);
        for (N child : node.children) {
            paint(g, child, metrics, clip);
        }
        // The root has no label, border or outline.
        if (!leaf) {
            return;
        }
        final TreeMapSettings settings = model.getSettings();
        final TreeMapSettings.FieldSettings fieldSettings = settings.getDefaultFieldSettings();
        final String label = fieldSettings.getLabeling().isShown() ? model.getLabel(node) : "";
        final int width = metrics.stringWidth(label);
        // Drawn centred in the box, only where it fits.
        if (!label.isEmpty() && width + 4 <= b.width && metrics.getHeight() <= b.height) {
            // Black on light fills, white on dark ones (0.299 R + 0.587 G + 0.114 B above 140).
            g.setColor(fill.getRed() * 299 + fill.getGreen() * 587 + fill.getBlue() * 114 > 140000 ? Color.black : Color.white);
            g.drawString(label, (float) (b.getCenterX() - width / 2.0), (float) (b.getCenterY() - metrics.getHeight() / 2.0) + metrics.getAscent());
        }
        g.setColor(fieldSettings.getBorderColor());
        g.draw(b);
        final boolean probed = node.equals(model.getProbing().getSelected());
        // The probing colour wins over the selection colour.
        if (probed || model.getSelection().isSelected(node)) {
            final Stroke stroke = g.getStroke();
            g.setStroke(new BasicStroke(2));
            g.setColor(probed ? settings.getProbingColor() : settings.getSelectionColor());
            g.draw(new Rectangle2D.Double(b.x + 1, b.y + 1, b.width - 2, b.height - 2));
            g.setStroke(stroke);
        }
    }
}
