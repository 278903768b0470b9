package com.daltevex.high_d.list;

import com.daltevex.molap.dataframe.DataFrame;

/**
 * The values of one column of a frame as text, keyed by row address; read from the frame as asked,
 * so they follow its changes.
 */
public class DefaultListModel<R, C> implements ListModel<Integer, String> {
    private final DataFrame<R, C, ?> frame;
    private final C column;

    public DefaultListModel(DataFrame<R, C, ?> frame, C column) {
        this.frame = frame;
        this.column = column;
    }

    public int getSize() {
        return frame.getRowCount();
    }

    public String getValue(Integer index) {
        Object value = frame.getValueAt(frame.getRowKey(index), column);
        return value == null ? "" : value.toString();
    }
}
