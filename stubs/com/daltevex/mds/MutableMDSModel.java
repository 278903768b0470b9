// Small replacement of the com.daltevex.mds support library, written from its callers.

package com.daltevex.mds;

/**
 * A layout whose points an engine moves.
 */
public interface MutableMDSModel extends MDSModel {
    void setLocation(int row, double x, double y);
}
