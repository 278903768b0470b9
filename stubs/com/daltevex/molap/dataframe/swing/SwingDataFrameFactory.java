// Small replacement of the com.daltevex.molap.dataframe.swing support library, written from its callers.

package com.daltevex.molap.dataframe.swing;

/**
 * The data frame factory of the Swing views; it creates the same frames as
 * {@link CPDataFrameFactory}.
 */
public class SwingDataFrameFactory extends CPDataFrameFactory {

    private static final SwingDataFrameFactory INSTANCE = new SwingDataFrameFactory();

    protected SwingDataFrameFactory() {
    }

    public static SwingDataFrameFactory getInstance() {
        return INSTANCE;
    }
}
