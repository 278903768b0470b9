// Small replacement of the com.daltevex.molap.dataframe support library, written from its callers.

package com.daltevex.molap.dataframe;

/**
 * Tells that the rows, the columns or the values of a data frame changed.
 */
public class DataFrameEvent<R, C> {

    private final DataFrame<R, C, ?> dataFrame;

    public DataFrameEvent(DataFrame<R, C, ?> dataFrame) {
        this.dataFrame = dataFrame;
    }

    /**
     * The frame that changed.
     */
    public DataFrame<R, C, ?> getDataFrame() {
        return dataFrame;
    }

    @Override
    public String toString() {
        return "DataFrameEvent[" + dataFrame + "]";
    }
}
