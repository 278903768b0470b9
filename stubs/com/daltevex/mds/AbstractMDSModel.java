// Small replacement of the com.daltevex.mds support library, written from its callers.

package com.daltevex.mds;

import com.daltevex.data.writer.TableModelDataModel;

import java.util.Random;

/**
 * A layout of the rows of a data model, which starts with every row at a random place in the unit
 * square (the same places for the same row count).
 */
public abstract class AbstractMDSModel implements MutableMDSModel {
    private final double[] x;
    private final double[] y;
    private final boolean[] available;

    protected AbstractMDSModel(TableModelDataModel data) {
        int n = data.getRowCount();
        x = new double[n];
        y = new double[n];
        available = new boolean[n];
        Random random = new Random(n);
        for (int i = 0; i < n; i++) {
            x[i] = random.nextDouble();
            y[i] = random.nextDouble();
            // A row is available once any column holds a value; the scan stops at the first one.
            for (int j = 0; j < data.getColumnCount() && !available[i]; j++) {
                available[i] = data.getValue(i, j) != null;
            }
        }
    }

    public int getRowCount() {
        return x.length;
    }

    public double getX(int row) {
        return x[row];
    }

    public double getY(int row) {
        return y[row];
    }

    public boolean isAvailable(int row) {
        return available[row];
    }

    public void setLocation(int row, double x, double y) {
        this.x[row] = x;
        this.y[row] = y;
    }
}
