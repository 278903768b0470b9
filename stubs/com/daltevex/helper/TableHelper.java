// Small replacement of the com.daltevex.helper support library, written from its callers.

package com.daltevex.helper;

import java.util.Random;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Table model helpers.
 */
public final class TableHelper {

    /**
     * Seed of the random generator, so that every run gets the same data.
     */
    private static final long SEED = 20240611L;

    private TableHelper() {
    }

    /**
     * Creates a read-only table of random data made of clusters, so that views show structure.
     * <p>
     * Every row belongs to one of {@code clusterCount} clusters (larger cluster numbers hold more
     * rows). With {@code columnCount} columns, the first {@code columnCount - 1} columns are named
     * A, B, C, ... (then AA, AB, ...) and hold {@link Double}s drawn around the row's cluster
     * centre in that column, with values of one row correlated inside its cluster; some columns
     * also take negative values and some have a ten times larger range. The last column,
     * "Cluster", holds the row's cluster number (an {@link Integer} from 1 to
     * {@code clusterCount}). A table of one column has only the first Double column. The same
     * arguments always give the same data.
     *
     * @param clusterCount the number of clusters, at least 1
     * @param rowCount     the number of rows, at least 0
     * @param columnCount  the number of columns, at least 1
     * @return the table model
     * @throws IllegalArgumentException when an argument is out of range
     */
    public static TableModel createRandomTableModel(int clusterCount, int rowCount, int columnCount) {
        if (clusterCount < 1) {
            throw new IllegalArgumentException("At least one cluster is needed, not " + clusterCount);
        }
        if (rowCount < 0) {
            throw new IllegalArgumentException("The row count must not be negative: " + rowCount);
        }
        if (columnCount < 1) {
            throw new IllegalArgumentException("At least one column is needed, not " + columnCount);
        }
        return new RandomTableModel(clusterCount, rowCount, columnCount);
    }

    /**
     * Spreadsheet-like name of a column: A..Z, AA..AZ, BA..
     */
    private static String columnLetters(int index) {
        StringBuilder name = new StringBuilder();
        int i = index;
        // Bijective base 26, built from the last letter to the first: the -1 makes index 26 give AA
        // rather than BA.
        do {
            name.insert(0, (char) ('A' + i % 26));
            i = i / 26 - 1;
        } while (i >= 0);
        return name.toString();
    }

    private static final class RandomTableModel extends AbstractTableModel {
        private final int rowCount;
        private final int numericColumns;
        private final boolean clusterColumn;
        private final String[] names;
        private final double[][] values;
        private final int[] clusters;

        RandomTableModel(int clusterCount, int rowCount, int columnCount) {
            this.rowCount = rowCount;
            // A table of one column keeps it for numbers and has no Cluster column.
            this.clusterColumn = columnCount > 1;
            this.numericColumns = clusterColumn ? columnCount - 1 : columnCount;
            this.names = new String[columnCount];
            for (int j = 0; j < numericColumns; j++) {
                names[j] = columnLetters(j);
            }
            if (clusterColumn) {
                names[columnCount - 1] = "Cluster";
            }

            Random random = new Random(SEED);
            // Each cluster has, per column, a centre in [0, 100) and a spread in [3, 10).
            double[][] centres = new double[clusterCount][numericColumns];
            double[][] spreads = new double[clusterCount][numericColumns];
            for (int k = 0; k < clusterCount; k++) {
                for (int j = 0; j < numericColumns; j++) {
                    centres[k][j] = random.nextDouble() * 100;
                    spreads[k][j] = 3 + random.nextDouble() * 7;
                }
            }

            // Cluster k has weight k + 1.
            int totalWeight = clusterCount * (clusterCount + 1) / 2;
            clusters = new int[rowCount];
            values = new double[numericColumns][rowCount];
            for (int row = 0; row < rowCount; row++) {
                // Weights are taken off the draw one cluster at a time, so cluster k is picked with
                // probability (k + 1) / totalWeight.
                int draw = random.nextInt(totalWeight);
                int k = 0;
                while (draw >= k + 1) {
                    draw -= k + 1;
                    k++;
                }
                clusters[row] = k;
                // One Gaussian shared by all columns of a row correlates its values; the noise
                // keeps a unit variance, since 0.6^2 + 0.8^2 = 1.
                double shared = random.nextGaussian();
                for (int j = 0; j < numericColumns; j++) {
                    double noise = 0.6 * shared + 0.8 * random.nextGaussian();
                    double value = centres[k][j] + spreads[k][j] * noise;
                    // Columns B, E, H, ... are shifted down by 50 to take negative values, and
                    // columns D, H, L, ... get a ten times larger range.
                    if (j % 3 == 1) {
                        value -= 50;
                    }
                    if (j % 4 == 3) {
                        value *= 10;
                    }
                    values[j][row] = Math.round(value * 100) / 100.0;
                }
            }
        }

        @Override
        public int getRowCount() {
            return rowCount;
        }

        @Override
        public int getColumnCount() {
            return names.length;
        }

        @Override
        public String getColumnName(int column) {
            return names[column];
        }

        @Override
        public Class<?> getColumnClass(int column) {
            return column < numericColumns ? Double.class : Integer.class;
        }

        @Override
        public Object getValueAt(int row, int column) {
            if (column < numericColumns) {
                return values[column][row];
            }
            // Clusters are numbered from 0 inside and shown from 1.
            return clusters[row] + 1;
        }
    }
}
