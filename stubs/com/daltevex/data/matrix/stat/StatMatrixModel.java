// Small replacement of the com.daltevex.data.matrix.stat support library, written from its callers.

package com.daltevex.data.matrix.stat;

import com.daltevex.data.matrix.MatrixModel;

/**
 * The mean and the standard deviation of each column of a matrix, over its values that are not
 * missing, computed once.
 */
public class StatMatrixModel {
    private final double[] means;
    private final double[] deviations;

    public StatMatrixModel(MatrixModel matrix) {
        int columns = matrix.getColumnCount();
        means = new double[columns];
        deviations = new double[columns];
        for (int j = 0; j < columns; j++) {
            double sum = 0;
            double squares = 0;
            int count = 0;
            for (int i = 0; i < matrix.getRowCount(); i++) {
                double value = matrix.getValue(i, j);
                if (!Double.isNaN(value)) {
                    sum += value;
                    squares += value * value;
                    count++;
                }
            }
            // The population deviation: the mean of the squares less the squared mean, max(0, ..)
            // keeping rounding from going below 0. A column without values gets 0 for both.
            means[j] = count == 0 ? 0 : sum / count;
            deviations[j] = count == 0 ? 0 : Math.sqrt(Math.max(0, squares / count - means[j] * means[j]));
        }
    }

    public double getMean(int column) {
        return means[column];
    }

    public double getStandardDeviation(int column) {
        return deviations[column];
    }
}
