// Small replacement of the com.daltevex.treemap support library, written from its callers.

package com.daltevex.treemap;

/**
 * A treemap view of a {@link DefaultTreeMapModel}, shown through its native component.
 */
public interface TreeMap<Native, N extends AbstractTreeMapNode<N, Row, Column>, Row, Column> {

    Native getNativeComponent();

    DefaultTreeMapModel<N, Row, Column> getModel();
}
