/*
 * Recycles ParcelablePoolObject instances. newObject reuses the most recently freed object, or
 * asks the factory for a new one, and clears its Bundle in both cases. freeObject clears the
 * object and keeps it only while fewer than max are held; any extra object is dropped. Both
 * methods are synchronized, so several threads can share one pool.
 */
package com.easemob.xxdd.rx.parcelabledata;

import java.util.ArrayList;

/**
 * ParcelablePoolObject 的对象池, 最多保留 max 个空闲对象
 */
public class ParcelableObjectPool {

    private final ParcelableObjectFactory mFactory;
    private final int mMaxSize;
    private final ArrayList<ParcelablePoolObject> mFreeObjects = new ArrayList<>();

    public ParcelableObjectPool(ParcelableObjectFactory factory, int max) {
        mFactory = factory;
        mMaxSize = max;
    }

    public synchronized ParcelablePoolObject newObject() {
        ParcelablePoolObject obj = mFreeObjects.isEmpty()
                ? mFactory.createPoolObject() : mFreeObjects.remove(mFreeObjects.size() - 1);
        obj.initializePoolObject();
        return obj;
    }

    public synchronized void freeObject(ParcelablePoolObject obj) {
        // Null and already-pooled objects are ignored, so freeing the same object twice cannot
        // place it in the list twice.
        if (obj == null || mFreeObjects.contains(obj)) {
            return;
        }
        obj.finalizePoolObject();
        if (mFreeObjects.size() < mMaxSize) {
            mFreeObjects.add(obj);
        }
    }
}
