// Small replacement of the com.daltevex.treemap support library, written from its callers.

package com.daltevex.treemap;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A box of the treemap: a group of rows or a leaf (one row). Its size is the sum of its leaves'
 * sizes; its bounds are set when the model lays the tree out.
 */
public abstract class AbstractTreeMapNode<N extends AbstractTreeMapNode<N, Row, Column>, Row, Column> {

    final List<N> children = new ArrayList<N>();
    final Rectangle2D.Double bounds = new Rectangle2D.Double();
    double size;
    /**
     * Space kept free inside the box: the nesting inset all round, the label header at the top.
     */
    double inset, header;
    Color color;

    /**
     * The row of a leaf; null for a group.
     */
    public Row getRow() {
        return null;
    }
}
