package com.daltevex.high_d.list;

/**
 * The values of a list, each under its key.
 */
public interface ListModel<K, V> {

    int getSize();

    V getValue(K key);
}
