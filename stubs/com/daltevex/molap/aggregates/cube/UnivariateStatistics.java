// Small replacement of the com.daltevex.molap.aggregates.cube support library, written from its callers.

package com.daltevex.molap.aggregates.cube;

/**
 * Univariate statistics of the numeric values of one column: count, minimum, maximum, mean and
 * variance. Values that are null, not a {@link Number} or NaN are skipped.
 */
public class UnivariateStatistics {

    private int count;
    private Number minimum;
    private Number maximum;
    private double mean = Double.NaN;
    private double variance = Double.NaN;

    /**
     * Computes the statistics of the numeric values among the given values (one pass, Welford's
     * update for the mean and the variance).
     */
    public UnivariateStatistics(Iterable<?> values) {
        double minValue = Double.POSITIVE_INFINITY;
        double maxValue = Double.NEGATIVE_INFINITY;
        double runningMean = 0;
        double m2 = 0;
        for (Object value : values) {
            if (!(value instanceof Number)) {
                continue;
            }
            double x = ((Number) value).doubleValue();
            if (Double.isNaN(x)) {
                continue;
            }
            count++;
            // The Number objects are kept, so the minimum and maximum keep the column's class.
            if (x < minValue) {
                minValue = x;
                minimum = (Number) value;
            }
            if (x > maxValue) {
                maxValue = x;
                maximum = (Number) value;
            }
            // Welford's update: the mean moves by delta / count, and m2 gathers the squared
            // deviations from it without the rounding loss of a sum of squares.
            double delta = x - runningMean;
            runningMean += delta / count;
            m2 += delta * (x - runningMean);
        }
        if (count > 0) {
            mean = runningMean;
            variance = count > 1 ? m2 / (count - 1) : 0;
        }
    }

    /**
     * Number of numeric values.
     */
    public int getCount() {
        return count;
    }

    /**
     * Smallest numeric value, null when there is none.
     */
    public Number getMinimum() {
        return minimum;
    }

    /**
     * Largest numeric value, null when there is none.
     */
    public Number getMaximum() {
        return maximum;
    }

    /**
     * Mean of the numeric values, NaN when there is none.
     */
    public double getMean() {
        return mean;
    }

    /**
     * Sample variance (divided by count - 1), 0 for one value, NaN for none.
     */
    public double getVariance() {
        return variance;
    }

    /**
     * Square root of the sample variance.
     */
    public double getStandardDeviation() {
        return Math.sqrt(variance);
    }

    @Override
    public String toString() {
        return "UnivariateStatistics[count=" + count + ", min=" + minimum + ", max=" + maximum
                + ", mean=" + mean + ", variance=" + variance + "]";
    }
}
