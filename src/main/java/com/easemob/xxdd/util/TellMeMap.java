/*
 * A HashMap that tells an optional listener about each put and remove, after the map has already
 * changed.
 */
package com.easemob.xxdd.util;

import java.util.HashMap;

//如果要检测到 put 的动向，可以重载 HashMap 的 put 方法
public class TellMeMap<K, V> extends HashMap<K, V> {
    TellMeMapChange<K, V> listener;

    public TellMeMap(TellMeMapChange<K, V> listener) {
        super();
        this.listener = listener;
    }

    @Override
    public V put(K key, V value) {
        V put = super.put(key, value);
        // A null listener is allowed and simply gets no calls.
        if (listener != null) {
            listener.putChange(key, value);
        }
        return put;
    }

    @Override
    public V remove(Object key) {
        V v = super.remove(key);
        if (listener != null) {
            // Gets only the removed value, which is null if the key was absent.
            listener.removeChange(v);
        }
        return v;
    }
}
