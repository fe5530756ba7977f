package com.easemob.xxdd.rx.network;

import a.a.x;

import android.os.Message;

/**
 * 请求提供者
 */
public interface RequestProvider {
    x createObservable(Message msg);
}
