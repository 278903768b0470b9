package com.daltevex.high_d.distributions;

/**
 * Draws the distributions of a view.
 */
public interface DistributionsComponent {
    void setModel(DistributionsModel model);

    /**
     * Redraws soon, once the settings or the data have changed.
     */
    void scheduleUpdate();
}
