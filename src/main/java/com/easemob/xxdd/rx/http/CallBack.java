/*
 * Receives a request's outcome: a parsed result or an error message.
 */
package com.easemob.xxdd.rx.http;

public interface CallBack<T> {
    void onCallBack(T t);//请求成功的回调

    void onError(String errorMessage);//请求出错的回调
}
