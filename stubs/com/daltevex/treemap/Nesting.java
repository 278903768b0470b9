// Small replacement of the com.daltevex.treemap support library, written from its callers.

package com.daltevex.treemap;

/**
 * How deep the children of a box sit inside it. The treemap's leaves lie straight in the root,
 * which uses its whole box, so no nesting changes the layout.
 */
public interface Nesting {
}
