package com.daltevex.high_d.table;

import com.daltevex.molap.dataframe.AbstractDataFrame;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DataFrameEvent;
import com.daltevex.molap.dataframe.DataFrameListener;

/**
 * Shows the rows of the complete frame while ShowFiltered is on, else only those of the given
 * frame (the complete one less the rows that the filter takes away). A change of either frame, or
 * of ShowFiltered, is told to this frame's listeners.
 */
public class ShowFilteredDataFrame<R, C, V> extends AbstractDataFrame<R, C, V> {
    private final DataFrame<R, C, V> frame;
    private final DataFrame<R, C, V> completeDataFrame;
    private boolean showFiltered;

    public ShowFilteredDataFrame(DataFrame<R, C, V> frame, DataFrame<R, C, V> completeDataFrame) {
        this.frame = frame;
        this.completeDataFrame = completeDataFrame;
        DataFrameListener<R, C> relay = new DataFrameListener<R, C>() {
            public void dataFrameChanged(DataFrameEvent<R, C> event) {
                fireDataFrameChanged();
            }
        };
        // Both frames relay their changes; one frame given twice is listened to once, so each
        // change is told once.
        frame.addDataFrameListener(relay);
        if (completeDataFrame != frame) {
            completeDataFrame.addDataFrameListener(relay);
        }
    }

    public void setShowFiltered(boolean showFiltered) {
        if (this.showFiltered != showFiltered) {
            this.showFiltered = showFiltered;
            fireDataFrameChanged();
        }
    }

    public DataFrame<R, C, V> getCompleteDataFrame() {
        return completeDataFrame;
    }

    private DataFrame<R, C, V> current() {
        return showFiltered ? completeDataFrame : frame;
    }

    public int getRowCount() {
        return current().getRowCount();
    }

    public int getColumnCount() {
        return current().getColumnCount();
    }

    public R getRowKey(int index) {
        return current().getRowKey(index);
    }

    public C getColumnKey(int index) {
        return current().getColumnKey(index);
    }

    public int getRowAddress(Object row) {
        return current().getRowAddress(row);
    }

    public int getColumnAddress(Object column) {
        return current().getColumnAddress(column);
    }

    @Override
    public String getColumnName(C column) {
        return current().getColumnName(column);
    }

    public Class getColumnClass(C column) {
        return current().getColumnClass(column);
    }

    public V getValueAt(R row, C column) {
        return current().getValueAt(row, column);
    }
}
