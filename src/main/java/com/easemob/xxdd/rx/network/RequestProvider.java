/*
 * Turns a Message into the request Observable that RequestManager subscribes to.
 */
package com.easemob.xxdd.rx.network;

import io.reactivex.Observable;

import android.os.Message;

/**
 * 请求提供者
 */
public interface RequestProvider {
    Observable createObservable(Message msg);
}
