package com.easemob.xxdd.rx.network;

import android.os.Message;

public class RequestManager {

    public static RequestManager instance;

    public static RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public void request(RequestProvider req, Message message, ApiSubscriber subscriber) {
        req.createObservable(message)
                .subscribeOn(a.a.l.a_2.b())
                .unsubscribeOn(a.a.l.a_2.b())
                .observeOn(a.a.a.b.a_2.a())
                .subscribe(subscriber);
    }

}
