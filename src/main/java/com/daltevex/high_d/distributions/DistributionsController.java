package com.daltevex.high_d.distributions;

/**
 * Turns the pointer on a distributions view into probing, filtering and selection.
 */
public interface DistributionsController {
    void setView(DistributionsView view);
}
