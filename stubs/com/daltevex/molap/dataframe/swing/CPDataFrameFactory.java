// Small replacement of the com.daltevex.molap.dataframe.swing support library, written from its callers.

package com.daltevex.molap.dataframe.swing;

import com.daltevex.helper.TableHelper;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DefaultDataFrame;

/**
 * Creates data frames.
 */
public class CPDataFrameFactory {

    private static final CPDataFrameFactory INSTANCE = new CPDataFrameFactory();

    protected CPDataFrameFactory() {
    }

    public static CPDataFrameFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Creates a frame of random clustered data, the table of
     * {@link TableHelper#createRandomTableModel(int, int, int)} as a {@link DefaultDataFrame}:
     * rows keyed by their Integer index, columns by their String name.
     *
     * @param clusterCount the number of clusters, at least 1
     * @param rowCount     the number of rows, at least 0
     * @param columnCount  the number of columns (the last one holds the cluster number), at least 1
     */
    public DataFrame<Integer, String, Object> createRandomDataFrame(int clusterCount, int rowCount, int columnCount) {
        return new DefaultDataFrame<Integer, String, Object>(TableHelper.createRandomTableModel(clusterCount, rowCount, columnCount));
    }
}
