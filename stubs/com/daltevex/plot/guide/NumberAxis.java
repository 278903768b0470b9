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
            return low == high ? new double[] {low} : new double[0];
        }
        double least = (high - low) / count;
        double power = Math.pow(10, Math.floor(Math.log10(least)));
        double step = (least <= power ? 1 : least <= 2 * power ? 2 : least <= 5 * power ? 5 : 10) * power;
        double first = Math.ceil(low / step);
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
        int decimals = Math.max(0, (int) -Math.floor(Math.log10(step) + 1e-9));
        format.setMinimumFractionDigits(decimals);
        format.setMaximumFractionDigits(decimals);
        return format.format(value + 0.0);
    }
}
