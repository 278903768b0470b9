// Small replacement of the com.daltevex.molap.dataframe support library, written from its callers.

package com.daltevex.molap.dataframe;

import com.daltevex.molap.aggregates.cube.UnivariateStatistics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

/**
 * Helpers over data frames.
 */
public final class DataFrameHelper {

    private DataFrameHelper() {
    }

    /**
     * The statistics of one column. A column whose class is a {@link Number} (or whose values are
     * all numbers) is numerical: min, max and mean are those of its numeric values. Any other
     * column is categorical: its distinct non-null {@link Comparable} values are sorted, min and
     * max are the first and last positions in that order (0 and count - 1) and the mean is the
     * mean position of the values.
     */
    public static <C> ColumnStatistics getColumnStatistics(DataFrame<?, C, ?> frame, C column) {
        if (frame == null) {
            throw new IllegalArgumentException("The data frame must not be null");
        }
        Class type = frame.getColumnClass(column);
        UnivariateStatistics numeric = frame.getStatistics(column);
        // A column of another declared class is numerical when every non-null value is a number:
        // the statistics count only the numbers, countValues every non-null value.
        boolean numerical = (type != null && Number.class.isAssignableFrom(type))
                || (numeric.getCount() > 0 && numeric.getCount() == countValues(frame, column));
        if (numerical) {
            return new ColumnStatistics(true, numeric.getMinimum(), numeric.getMaximum(), numeric.getMean());
        }
        return categoricalStatistics(frame, column);
    }

    private static <R, C> int countValues(DataFrame<R, C, ?> frame, C column) {
        int count = 0;
        for (R row : frame.rows()) {
            if (frame.getValueAt(row, column) != null) {
                count++;
            }
        }
        return count;
    }

    private static <R, C> ColumnStatistics categoricalStatistics(DataFrame<R, C, ?> frame, C column) {
        TreeSet<Comparable> distinct = new TreeSet<Comparable>();
        List<Comparable> values = new ArrayList<Comparable>();
        for (R row : frame.rows()) {
            Object value = frame.getValueAt(row, column);
            if (value instanceof Comparable) {
                try {
                    distinct.add((Comparable) value);
                    values.add((Comparable) value);
                } catch (ClassCastException e) {
                    // Values of mutually incomparable classes: the value is left out.
                }
            }
        }
        if (distinct.isEmpty()) {
            return new ColumnStatistics(false, null, null, Double.NaN);
        }
        List<Comparable> order = new ArrayList<Comparable>(distinct);
        // Each value adds its position among the sorted distinct values; the mean is of positions.
        double sum = 0;
        for (Comparable value : values) {
            sum += Collections.binarySearch((List) order, value);
        }
        return new ColumnStatistics(false, 0, order.size() - 1, sum / values.size());
    }

    /**
     * Minimum, maximum and mean of one column, see
     * {@link DataFrameHelper#getColumnStatistics(DataFrame, Object)}.
     */
    public static class ColumnStatistics {
        private final boolean numerical;
        private final Number min;
        private final Number max;
        private final double mean;

        public ColumnStatistics(boolean numerical, Number min, Number max, double mean) {
            this.numerical = numerical;
            this.min = min;
            this.max = max;
            this.mean = mean;
        }

        /**
         * True for a column of numbers, false for a categorical column.
         */
        public boolean isNumerical() {
            return numerical;
        }

        /**
         * The smallest number, or 0 (the first category position); null when the column is empty.
         */
        public Number getMin() {
            return min;
        }

        /**
         * The largest number, or the last category position; null when the column is empty.
         */
        public Number getMax() {
            return max;
        }

        /**
         * The mean of the numbers or of the category positions; NaN when the column is empty.
         */
        public double getMean() {
            return mean;
        }
    }
}
