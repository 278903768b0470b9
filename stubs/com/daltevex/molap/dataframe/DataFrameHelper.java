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
     * mean position of the values; {@link #getMinValue()} and {@link #getMaxValue()} give the
     * smallest and largest values themselves.
     */
    public static <C> ColumnStatistics getColumnStatistics(DataFrame<?, C, ?> frame, C column) {
        if (frame == null) {
            throw new IllegalArgumentException("The data frame must not be null");
        }
        Class type = frame.getColumnClass(column);
        UnivariateStatistics numeric = frame.getStatistics(column);
        boolean numerical = (type != null && Number.class.isAssignableFrom(type))
                || (numeric.getCount() > 0 && numeric.getCount() == countValues(frame, column));
        if (numerical) {
            return new ColumnStatistics(true, numeric.getMinimum(), numeric.getMaximum(), numeric.getMean(),
                    numeric.getStandardDeviation(), numeric.getCount(), numeric.getMinimum(), numeric.getMaximum());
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

    @SuppressWarnings("unchecked")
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
            return new ColumnStatistics(false, null, null, Double.NaN, Double.NaN, 0, null, null);
        }
        List<Comparable> order = new ArrayList<Comparable>(distinct);
        double sum = 0;
        double sumSquares = 0;
        for (Comparable value : values) {
            int position = Collections.binarySearch((List) order, value);
            sum += position;
            sumSquares += (double) position * position;
        }
        int count = values.size();
        double mean = sum / count;
        double variance = count > 1 ? (sumSquares - count * mean * mean) / (count - 1) : 0;
        return new ColumnStatistics(false, 0, order.size() - 1, mean, Math.sqrt(Math.max(0, variance)), count,
                distinct.first(), distinct.last());
    }

    /**
     * Minimum, maximum, mean, standard deviation and count of one column, see
     * {@link DataFrameHelper#getColumnStatistics(DataFrame, Object)}.
     */
    public static class ColumnStatistics {
        private final boolean numerical;
        private final Number min;
        private final Number max;
        private final double mean;
        private final double standardDeviation;
        private final int count;
        private final Object minValue;
        private final Object maxValue;

        public ColumnStatistics(boolean numerical, Number min, Number max, double mean, double standardDeviation,
                                int count, Object minValue, Object maxValue) {
            this.numerical = numerical;
            this.min = min;
            this.max = max;
            this.mean = mean;
            this.standardDeviation = standardDeviation;
            this.count = count;
            this.minValue = minValue;
            this.maxValue = maxValue;
        }

        /** True for a column of numbers, false for a categorical column. */
        public boolean isNumerical() {
            return numerical;
        }

        /** The smallest number, or 0 (the first category position); null when the column is empty. */
        public Number getMin() {
            return min;
        }

        /** The largest number, or the last category position; null when the column is empty. */
        public Number getMax() {
            return max;
        }

        /** The mean of the numbers or of the category positions; NaN when the column is empty. */
        public double getMean() {
            return mean;
        }

        /** The sample standard deviation of the numbers or of the category positions. */
        public double getStandardDeviation() {
            return standardDeviation;
        }

        /** The number of values taken into account. */
        public int getCount() {
            return count;
        }

        /** The smallest value itself (a number, or the first category). */
        public Object getMinValue() {
            return minValue;
        }

        /** The largest value itself (a number, or the last category). */
        public Object getMaxValue() {
            return maxValue;
        }

        @Override
        public String toString() {
            return "ColumnStatistics[numerical=" + numerical + ", min=" + min + ", max=" + max + ", mean=" + mean
                    + ", count=" + count + "]";
        }
    }
}
