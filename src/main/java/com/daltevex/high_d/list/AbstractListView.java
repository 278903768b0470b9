package com.daltevex.high_d.list;

/**
 * Holds the model of a list view.
 */
public abstract class AbstractListView<N, K, V> implements ListView<N, K, V> {
    private final ListModel<K, V> model;

    public AbstractListView(ListModel<K, V> model) {
        this.model = model;
    }

    public ListModel<K, V> getModel() {
        return model;
    }
}
