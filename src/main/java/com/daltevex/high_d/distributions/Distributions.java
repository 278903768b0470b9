package com.daltevex.high_d.distributions;

/**
 * A view of one distribution per visible axis: its model, its view, and the native component that
 * shows it.
 */
public interface Distributions<N, Col, Row, Column, Value, Bin> {
    DistributionsModel getModel();

    DistributionsView<N, Col, Row, Column, Value, Bin> getView();

    N getNativeComponent();
}
