// Small replacement of the com.daltevex.molap.dataframe support library, written from its callers.

package com.daltevex.molap.dataframe;

/**
 * Listens to the changes of a data frame.
 */
public interface DataFrameListener<R, C> {

    void dataFrameChanged(DataFrameEvent<R, C> event);
}
