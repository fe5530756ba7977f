/*
 * Process-wide entry point that runs a provider's Observable on the IO scheduler and delivers
 * results to an ApiSubscriber on the Android main thread.
 */
package com.easemob.xxdd.rx.network;

import android.os.Message;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RequestManager {

    public static RequestManager instance;

    public static RequestManager getInstance() {
        // Created on the first call and reused afterwards.
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public void request(RequestProvider req, Message message, ApiSubscriber subscriber) {
        req.createObservable(message)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

}
