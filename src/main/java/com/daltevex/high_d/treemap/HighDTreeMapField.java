/*
 * Exposes a series as a tree map field: each node's value is looked up in the series by the row
 * that node holds, name and type come from the series, and equality and hash code depend only on
 * the series.
 */
package com.daltevex.high_d.treemap;

import com.daltevex.molap.series.Series;
import com.daltevex.treemap.AbstractTreeMapNode;
import com.daltevex.treemap.TreeMapField;

public class HighDTreeMapField<N extends AbstractTreeMapNode<N, Row, Column>, Row, Column> implements TreeMapField<N, Column> {

    private final Series<Row, ?> series;

    public HighDTreeMapField(Series<Row, ?> series) {
        this.series = series;
    }

    public Class getType() {
        return series.getType();
    }

    public String getName() {
        return series.getName().toString();
    }

    @Override
    public Object getValue(N object) {
        final Row row = object.getRow();
        // Value comes from the series at the node's row, not from the node.
        return series.get(row);
    }

    public boolean isValid() {
        return true;
    }

    public boolean isEveryValueUnique() {
        return false;
    }

    @Override
    public Column getIndex() {
        // Unchecked cast: the series name is returned as the column index, so a name of another
        // type only fails where a caller uses it as Column.
        return (Column) series.getName();
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HighDTreeMapField)) return false;

        HighDTreeMapField treeMapField = (HighDTreeMapField) o;

        if (!series.equals(treeMapField.series)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return series.hashCode();
    }

}
