// Small replacement of the com.daltevex.molap.aggregates.cube support library, written from its callers.

package com.daltevex.molap.aggregates.cube;

/**
 * The result of one numeric aggregate over a column (for example its minimum or maximum).
 */
public class Aggregate {

    private final Number value;

    public Aggregate(Number value) {
        this.value = value;
    }

    /**
     * The aggregated value, null when the column has no number to aggregate.
     */
    public Number getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
