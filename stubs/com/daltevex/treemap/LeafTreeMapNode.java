// Small replacement of the com.daltevex.treemap support library, written from its callers.

package com.daltevex.treemap;

/**
 * The leaf of one row. Leaves of the same row in the same model are equal, so a leaf made anew
 * for a row stands for the one laid out in the treemap.
 */
public class LeafTreeMapNode<N extends AbstractTreeMapNode<N, Row, Column>, Row, Column> extends AbstractTreeMapNode<N, Row, Column> {

    private final Row row;
    private final DefaultTreeMapModel<N, Row, Column> model;

    public LeafTreeMapNode(Row row, DefaultTreeMapModel<N, Row, Column> model) {
        this.row = row;
        this.model = model;
    }

    @Override
    public Row getRow() {
        return row;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LeafTreeMapNode && ((LeafTreeMapNode) o).model == model && row.equals(((LeafTreeMapNode) o).row);
    }

    @Override
    public int hashCode() {
        return row.hashCode();
    }

    @Override
    public String toString() {
        return "Leaf[" + row + "]";
    }
}
