// Small replacement of the com.daltevex.data.table support library, written from its callers.

package com.daltevex.data.table;

/**
 * A row of a table. Views that do not know the row key type of their data use it as the row
 * type argument of their listeners (the rows they receive are the frame's row keys).
 */
public interface Row {
}
