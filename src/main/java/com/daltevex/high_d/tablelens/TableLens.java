package com.daltevex.high_d.tablelens;

/**
 * A TableLens: its model, its view, and the native component that shows it.
 */
public interface TableLens<N, Color, Row, Column> {
    TableLensModel<Color, Row, Column> getModel();

    TableLensView<N, Color, Row, Column> getView();

    N getNativeComponent();
}
