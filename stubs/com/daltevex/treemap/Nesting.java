// Small replacement of the com.daltevex.treemap support library, written from its callers.

package com.daltevex.treemap;

/**
 * How deep the children of a group sit inside the group's box.
 */
public interface Nesting {

    /**
     * The margin kept free all round inside a box of this size.
     */
    double getInset(double width, double height);
}
