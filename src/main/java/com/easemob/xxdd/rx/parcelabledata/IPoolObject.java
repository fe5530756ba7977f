/*
 * Lifecycle hooks for objects that are reused from a pool.
 */
package com.easemob.xxdd.rx.parcelabledata;

/**
 * 池对象
 */
public interface IPoolObject {

    void initializePoolObject();

    void finalizePoolObject();

}
