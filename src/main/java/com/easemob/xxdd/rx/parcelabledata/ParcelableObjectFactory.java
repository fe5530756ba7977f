/*
 * Returns a fresh ParcelablePoolObject on every call and narrows the factory method's return type.
 */
package com.easemob.xxdd.rx.parcelabledata;

/**
 * ParcelablePoolObject 的生产工厂
 */
public class ParcelableObjectFactory implements IPoolObjectFactory {

    @Override
    public ParcelablePoolObject createPoolObject() {
        return new ParcelablePoolObject();
    }
}
