/*
 * Generic keyed store contract that can also be trimmed to a maximum size.
 */
package com.easemob.xxdd.callback;

public interface KeyValueStore<K, V> {

    void trim(int maxSize);

    V get(K key);

    void put(K key, V value);

    void remove(K key);

    void clear();

}
