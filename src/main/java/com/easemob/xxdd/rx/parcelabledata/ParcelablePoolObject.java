/*
 * Wraps one reusable Bundle that is emptied both when the object is taken from the pool and when
 * it is returned, so values from an earlier use do not carry over.
 */
package com.easemob.xxdd.rx.parcelabledata;

import android.os.Bundle;

/**
 * 池对象: 请求参数与结果的 Bundle, 放在 Message.obj 中传递
 */
public class ParcelablePoolObject implements IPoolObject {

    private final Bundle mData = new Bundle();

    public Bundle getData() {
        return mData;
    }

    @Override
    public void initializePoolObject() {
        mData.clear();
    }

    @Override
    public void finalizePoolObject() {
        mData.clear();
    }
}
