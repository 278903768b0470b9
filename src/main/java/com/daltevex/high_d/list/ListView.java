package com.daltevex.high_d.list;

/**
 * A view of a {@link ListModel}.
 */
public interface ListView<N, K, V> {

    ListModel<K, V> getModel();

    N getNativeComponent();

    void setStyleClass(String... styleClass);
}
