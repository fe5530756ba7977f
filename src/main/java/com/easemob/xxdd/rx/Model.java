/*
 * Serves as a lazily created shared entry point that lends ParcelablePoolObject instances from one
 * pool and forwards request messages to one RequestController. A caller takes an object with
 * getPoolObject and hands it back with freePoolObject once done, so the pool can give it out
 * again. Both the pool and the controller are created along with each Model and live as long as it
 * does.
 */
package com.easemob.xxdd.rx;

import android.os.Message;

import com.easemob.xxdd.rx.parcelabledata.ParcelableObjectFactory;
import com.easemob.xxdd.rx.parcelabledata.ParcelableObjectPool;
import com.easemob.xxdd.rx.parcelabledata.ParcelablePoolObject;
import com.easemob.xxdd.rx.request.RequestController;

/**
 * 
 * 类名称：Model
 * 内容摘要：对象池与请求入口
 */
public class Model {
    private static final int MAX_BUNDLE_FACTORY_SIZE = 20;
    public static Model model;

    /**
     * The pool is built with 20 as its size argument; how that number limits the pool is decided
     * inside ParcelableObjectPool.
     */
    private ParcelableObjectPool mBundlePool = new ParcelableObjectPool(new ParcelableObjectFactory(), MAX_BUNDLE_FACTORY_SIZE);
    private RequestController mRequestController = new RequestController();

    public Model() {
    }

    /**
     * Creates the Model on the first call and returns that same instance afterward; the public
     * constructor and public field still let other code make or replace instances.
     */
    public static Model peekInstance() {
        if (model == null) {
            model = new Model();
        }
        return model;
    }

    public ParcelablePoolObject getPoolObject() {
        return mBundlePool.newObject();
    }

    public void freePoolObject(ParcelablePoolObject obj) {
        mBundlePool.freeObject(obj);
    }

    /**
     * 发起网络请求
     *
     * @param message 请求消息
     */
    public void requestHttp(Message message) {
        // The whole Message goes to the controller unchanged, so choosing the request is left to
        // the controller.
        mRequestController.request(message);
    }
}
