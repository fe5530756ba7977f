/*
 * Callbacks that TellMeMap fires after its put and remove calls.
 */
package com.easemob.xxdd.util;

public interface TellMeMapChange<K,V> {
    public void putChange(K key, V value);

    public void removeChange(V v);
}
