// Small replacement of the com.daltevex.molap.subset support library, written from its callers.

package com.daltevex.molap.subset;

import java.util.Collection;

/**
 * Reduces the rows of a bin to the value of its bar (a count, a sum of some column, ...).
 */
public interface Reducer<R, V> {
    double reduce(Collection<R> rows);
}
