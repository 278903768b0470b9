// Small replacement of the com.daltevex.colormap support library, written from its callers.

package com.daltevex.colormap;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps numbers in [minimum, maximum] linearly onto a ramp of colours; numbers outside the range
 * take the colour of the nearer end. Anything that is not a number (or NaN) has no colour.
 */
public class ContinuousColorMap<Col> implements MutableColorMap<Col> {

    private final double minimum;
    private final double maximum;
    private final List<Col> ramp;

    /**
     * @param minimum the number that gets the first colour of the ramp
     * @param maximum the number that gets the last colour of the ramp
     * @param ramp    the colours, from low to high; at least one
     */
    public ContinuousColorMap(double minimum, double maximum, List<Col> ramp) {
        if (ramp == null || ramp.isEmpty()) {
            throw new IllegalArgumentException("A colour ramp needs at least one colour");
        }
        this.minimum = minimum;
        this.maximum = maximum;
        this.ramp = new ArrayList<Col>(ramp);
    }

    public double getMinimum() {
        return minimum;
    }

    public double getMaximum() {
        return maximum;
    }

    @Override
    public Col getColor(Object value) {
        if (!(value instanceof Number)) {
            return null;
        }
        double x = ((Number) value).doubleValue();
        if (Double.isNaN(x)) {
            return null;
        }
        // An empty or reversed range maps every number to the middle colour. Numbers outside the
        // range are clamped to its ends, and the fraction is rounded to the nearest ramp colour.
        double fraction = maximum > minimum ? (x - minimum) / (maximum - minimum) : 0.5;
        fraction = Math.max(0, Math.min(1, fraction));
        int index = (int) Math.round(fraction * (ramp.size() - 1));
        return ramp.get(index);
    }

    @Override
    public String toString() {
        return "ContinuousColorMap[" + minimum + ", " + maximum + "]";
    }
}
