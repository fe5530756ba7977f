/*
 * Adapts an RxJava Observer of Message into the single abstract next callback: items pass straight
 * through, while both error and completion become a RXBUS_TYPE_RECONNECTION message, so subclasses
 * handle stream endings as ordinary messages. Each subscription handed to onSubscribe is collected
 * in mCom.
 */
package com.easemob.xxdd.rx;

import android.os.Message;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 
 * 类名称：CommunicationObserver
 * 内容摘要：订阅者
 */
public abstract class CommunicationObserver implements Observer<android.os.Message> {

    private static final String TAG = "CommunicationObserver";

    public CompositeDisposable mCom = new CompositeDisposable();

    @Override
    public void onSubscribe(Disposable d) {
        mCom.add(d);
    }

    @Override
    public void onNext(android.os.Message next) {
        next(next);
    }

    @Override
    public void onError(Throwable e) {
        // The message is obtained with a null target Handler, so it carries only the code and is
        // meant to be read, not sent.
        Message msg = Message.obtain(null, EventType.RXBUS_TYPE_RECONNECTION);
        next(msg);
    }

    @Override
    public void onComplete() {
        Message msg = Message.obtain(null, EventType.RXBUS_TYPE_RECONNECTION);
        next(msg);
    }

    public abstract void next(Message next);
}
