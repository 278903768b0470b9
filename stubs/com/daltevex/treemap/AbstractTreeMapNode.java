// Small replacement of the com.daltevex.treemap support library, written from its callers.

package com.daltevex.treemap;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A box of the treemap: the root or a leaf (one row). The root holds the leaves, each of size 1;
 * their bounds are set when the model lays the tree out.
 */
public abstract class AbstractTreeMapNode<N extends AbstractTreeMapNode<N, Row, Column>, Row, Column> {

    final List<N> children = new ArrayList<N>();
    final Rectangle2D.Double bounds = new Rectangle2D.Double();
    double size;
    Color color;

    /**
     * The row of a leaf; null for the root.
     */
    public Row getRow() {
        return null;
    }
}
