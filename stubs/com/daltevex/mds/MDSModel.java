// Small replacement of the com.daltevex.mds support library, written from its callers.

package com.daltevex.mds;

/**
 * A layout of the rows of a data model in the plane.
 */
public interface MDSModel {
    int getRowCount();

    double getX(int row);

    double getY(int row);

    /**
     * Whether the row has at least one value to be placed by.
     */
    boolean isAvailable(int row);
}
