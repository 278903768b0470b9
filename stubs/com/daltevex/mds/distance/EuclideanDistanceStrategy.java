// Small replacement of the com.daltevex.mds.distance support library, written from its callers.

package com.daltevex.mds.distance;

/**
 * The Euclidean distance of two rows over the components that both have (a missing component is
 * NaN and left out).
 */
public class EuclideanDistanceStrategy {
    public double distance(double[] a, double[] b) {
        double sum = 0;
        for (int k = 0; k < a.length; k++) {
            double d = a[k] - b[k];
            if (!Double.isNaN(d)) {
                sum += d * d;
            }
        }
        return Math.sqrt(sum);
    }
}
