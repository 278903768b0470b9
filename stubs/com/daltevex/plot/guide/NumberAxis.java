// Small replacement of the com.daltevex.plot support library, written from its callers.

package com.daltevex.plot.guide;

import java.text.NumberFormat;

/**
 * Puts a guide's ticks at round numbers (1, 2 or 5 times a power of ten apart) and labels them.
 */
public class NumberAxis {

    /**
     * At most about count + 1 ticks from low to high.
     */
    public double[] getTicks(double low, double high, int count) {
        if (!(high > low) || count < 1) {
            // An empty or reversed range, or no room: one tick for a single value, else none.
            return low == high ? new double[] {low} : new double[0];
        }
        double least = (high - low) / count;
        double power = Math.pow(10, Math.floor(Math.log10(least)));
        // Rounds the least step up to 1, 2, 5 or 10 times the power of ten at or below it; for
        // example, 0.3 gives 0.5.
        double step = (least <= power ? 1 : least <= 2 * power ? 2 : least <= 5 * power ? 5 : 10) * power;
        double first = Math.ceil(low / step);
        // The multiples of the step from the first at or above low to the last at or below high;
        // the 1e-9 keeps a tick at high that rounding would drop.
        double[] ticks = new double[(int) Math.floor(high / step + 1e-9 - first) + 1];
        for (int i = 0; i < ticks.length; i++) {
            ticks[i] = (first + i) * step;
        }
        return ticks;
    }

    /**
     * The label of a tick, with as many decimals as the step between ticks needs.
     */
    public String format(double value, double step) {
        NumberFormat format = NumberFormat.getInstance();
        // A step of 0.05 gives 2 decimals, a step of 1 or more none.
        int decimals = Math.max(0, (int) -Math.floor(Math.log10(step) + 1e-9));
        format.setMinimumFractionDigits(decimals);
        format.setMaximumFractionDigits(decimals);
        // Adding 0.0 turns -0.0 into 0.0, so that no "-0" shows.
        return format.format(value + 0.0);
    }
}
