// Small replacement of the com.daltevex.treemap support library, written from its callers.

package com.daltevex.treemap;

import com.daltevex.colormap.MutableColorMap;
import com.daltevex.colormap.swing.SwingColorMapFactory;
import com.daltevex.filter.FilterEvent;
import com.daltevex.filter.FilterListener;
import com.daltevex.filter.MutableFilter;
import com.daltevex.filter.SimpleFilter;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DataFrameEvent;
import com.daltevex.molap.dataframe.DataFrameListener;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.implementation.SimpleSelection;
import com.daltevex.selection.implementation.SimpleSingleSelection;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The tree of a treemap over a data frame: a root holding one leaf per row that is not filtered,
 * every leaf of size 1, laid out squarified (boxes near square, each area in proportion to its
 * size). Probing, selection and filter are over nodes.
 * Settings, filter and data changes rebuild the tree and are told to the change listeners.
 */
public class DefaultTreeMapModel<N extends AbstractTreeMapNode<N, Row, Column>, Row, Column> {

    protected final DataFrame<Row, Column, ?> dataFrame;
    private final TreeMapSettings settings = new TreeMapSettings();
    private final MutableSingleSelection<N> probing = new SimpleSingleSelection<N>();
    private final MutableSelection<N> selection = new SimpleSelection<N>();
    private final MutableFilter<N> filter = new SimpleFilter<N>();
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<ChangeListener>();
    private final Map<Row, N> leaves = new HashMap<Row, N>();
    private List<TreeMapField<N, Column>> fields;
    private N root;
    private String laidOut;

    public DefaultTreeMapModel(DataFrame<Row, Column, ?> frame) {
        this.dataFrame = frame;
        settings.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                changed();
            }
        });
        filter.addFilterListener(new FilterListener<N>() {
            public void filterChanged(FilterEvent<N> event) {
                changed();
            }
        });
        frame.addDataFrameListener(new DataFrameListener<Row, Column>() {
            public void dataFrameChanged(DataFrameEvent<Row, Column> event) {
                // The columns may have changed, so the fields are made anew on the next lookup.
                fields = null;
                changed();
            }
        });
    }

    public TreeMapSettings getSettings() {
        return settings;
    }

    public MutableSingleSelection<N> getProbing() {
        return probing;
    }

    public MutableSelection<N> getSelection() {
        return selection;
    }

    public MutableFilter<N> getFilter() {
        return filter;
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    private void changed() {
        // Drops the tree; the next layout builds it again.
        root = null;
        for (ChangeListener listener : listeners) {
            listener.stateChanged(new ChangeEvent(this));
        }
    }

    /**
     * The field of one column: the column's values, looked up by the node's row.
     */
    protected TreeMapField createTreeMapField(final Column column) {
        return new TreeMapField<N, Column>() {
            public Object getValue(N node) {
                return dataFrame.getValueAt(node.getRow(), column);
            }

            public Column getIndex() {
                return column;
            }

            public String getName() {
                return dataFrame.getColumnName(column);
            }
        };
    }

    /**
     * The field of a column address, null when the frame has no such column.
     */
    public TreeMapField<N, Column> getField(int column) {
        // Made on first use, one per column in the frame's order, so a column address indexes them.
        if (fields == null) {
            fields = new ArrayList<TreeMapField<N, Column>>();
            for (Column c : dataFrame.columns()) {
                fields.add(createTreeMapField(c));
            }
        }
        return column >= 0 && column < fields.size() ? fields.get(column) : null;
    }

    /**
     * The colour map of the leaves: the one of the settings' colour field.
     */
    protected MutableColorMap getColorMap() {
        final TreeMapField<N, Column> field = getField(settings.getColor());
        return field == null ? null : createDefaultColorMap(field);
    }

    public MutableColorMap createDefaultColorMap(TreeMapField<N, Column> field) {
        return SwingColorMapFactory.getInstance().createColorMap(dataFrame, field.getIndex());
    }

    /**
     * The tree as last laid out, null before the first layout or after a change.
     */
    public N getRoot() {
        return root;
    }

    /**
     * Lays the tree out in a box of this size, building it first when it changed.
     */
    N layout(double width, double height) {
        if (root == null) {
            build();
        }
        // The size keys the last layout, so a repaint at the same size reuses it.
        final String size = width + "x" + height;
        if (!size.equals(laidOut)) {
            laidOut = size;
            root.bounds.setRect(0, 0, width, height);
            // The leaves all have size 1, so they are already in the falling order squarify expects.
            squarify(root.children, 0, 0, width, height);
        }
        return root;
    }

    private void build() {
        // The root is a plain node of no row that holds the leaves.
        root = (N) new AbstractTreeMapNode<N, Row, Column>() {
        };
        laidOut = null;
        leaves.clear();
        final TreeMapField<N, Column> colorField = getField(settings.getColor());
        MutableColorMap colorMap = colorField == null ? null : getColorMap();
        // A subclass may answer no colour map; the column's default map is used then.
        if (colorMap == null && colorField != null) {
            colorMap = createDefaultColorMap(colorField);
        }
        for (Row row : dataFrame.rows()) {
            final N leaf = (N) new LeafTreeMapNode<N, Row, Column>(row, this);
            // Every row counts 1; a filtered one is left out.
            if (filter.isFiltered(leaf)) {
                continue;
            }
            final Object color = colorMap == null ? null : colorMap.getColor(colorField.getValue(leaf));
            // A colour map may answer no Color; the leaf then has no colour of its own.
            leaf.color = color instanceof Color ? (Color) color : null;
            leaf.size = 1;
            root.children.add(leaf);
            leaves.put(row, leaf);
        }
    }

    /**
     * Squarified layout of nodes sorted by falling size: rows of boxes are laid along the shorter
     * side of the free space, a row taking boxes while that makes its worst aspect ratio better.
     */
    static <N extends AbstractTreeMapNode<N, ?, ?>> void squarify(List<N> nodes, double x, double y, double w, double h) {
        double total = 0;
        for (N node : nodes) {
            // Every box starts empty, so nodes left when the free space runs out get no area.
            node.bounds.setRect(x, y, 0, 0);
            total += node.size;
        }
        for (int i = 0; i < nodes.size() && w > 0 && h > 0; ) {
            // scale turns sizes into areas of the free space; rows lie along its shorter side.
            final double side = Math.min(w, h), scale = w * h / total;
            double sum = 0, worst = Double.MAX_VALUE;
            int j = i;
            while (j < nodes.size()) {
                final double s = sum + nodes.get(j).size * scale, max = nodes.get(i).size * scale, min = nodes.get(j).size * scale;
                // Worst aspect ratio of the row with node j: its first (largest) and j-th box.
                final double ratio = Math.max(side * side * max / (s * s), s * s / (side * side * min));
                if (j > i && ratio > worst) {
                    break;
                }
                worst = ratio;
                sum = s;
                j++;
            }
            // The row's thickness across the free space is its area over the side it lies along.
            final double thickness = sum / side;
            double position = 0;
            // In a wide space the row is a column at the left, in a tall one a row at the top.
            for (int k = i; k < j; k++) {
                final double length = nodes.get(k).size * scale / thickness;
                if (w >= h) {
                    nodes.get(k).bounds.setRect(x, y + position, thickness, length);
                } else {
                    nodes.get(k).bounds.setRect(x + position, y, length, thickness);
                }
                position += length;
            }
            if (w >= h) {
                x += thickness;
                w -= thickness;
            } else {
                y += thickness;
                h -= thickness;
            }
            // The row's sizes leave the total as its area left the space, so scale stays the same.
            total -= sum / scale;
            i = j;
        }
    }

    /**
     * The laid-out leaf under a point, null when there is none.
     */
    public N getLeafAt(double x, double y) {
        // A point off the leaves or before the first layout finds none.
        if (root != null) {
            for (N leaf : root.children) {
                if (leaf.bounds.contains(x, y)) {
                    return leaf;
                }
            }
        }
        return null;
    }

    /**
     * The laid-out leaf of a row, null when the row has none.
     */
    N getLeaf(Row row) {
        return leaves.get(row);
    }

    /**
     * The values of a leaf's label columns.
     */
    public String getLabel(N node) {
        return describe(node, settings.getLabels(), false);
    }

    /**
     * "name: value" of a leaf's tooltip columns, one per line; null when there are none.
     */
    public String getToolTip(N node) {
        final String text = describe(node, settings.getToolTip(), true);
        return text.isEmpty() ? null : "<html>" + text + "</html>";
    }

    private String describe(N node, int[] columns, boolean named) {
        final StringBuilder text = new StringBuilder();
        for (int column : columns) {
            final TreeMapField<N, Column> field = getField(column);
            if (field != null) {
                // Tooltips join "name: value" lines with <br>, labels join the values with commas.
                text.append(text.length() == 0 ? "" : named ? "<br>" : ", ").append(named ? field.getName() + ": " : "").append(field.getValue(node));
            }
        }
        return text.toString();
    }
}
