/*
 * Creates a new poolable object each time it is asked.
 */
package com.easemob.xxdd.rx.parcelabledata;

/**
 * IPoolObject 的生产工厂
 */
public interface IPoolObjectFactory {

    IPoolObject createPoolObject();

}
