package com.daltevex.high_d.filters;

import javax.swing.JPanel;

/**
 * One panel of a {@link FiltersPanel}: it says for a value of its column whether the row is
 * filtered.
 */
public abstract class FilterPanel extends JPanel {

    /**
     * TRUE filters the row of this value, FALSE lets it through, null leaves the row alone.
     */
    public abstract Boolean applyFilters(Object value);

    /**
     * Lets every row through again.
     */
    public abstract void reset();
}
