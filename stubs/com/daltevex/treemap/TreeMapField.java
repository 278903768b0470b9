// Small replacement of the com.daltevex.treemap support library, written from its callers.

package com.daltevex.treemap;

/**
 * One column of the data as seen by the treemap: the value of each node's row.
 */
public interface TreeMapField<N, Column> {

    Object getValue(N node);

    Column getIndex();

    String getName();
}
