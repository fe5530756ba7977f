package com.easemob.xxdd.rx.fragment;

import a.a.ad;

import android.os.Message;

class MessageFragmentObserver implements ad {
    final RxMessageFragment fragment;

    MessageFragmentObserver(RxMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(a.a.c.c d) {
        fragment.disposables.a(d);
    }

    @Override
    public void onNext(Object o) {
        handleMessage((Message) o);
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }

    public void handleMessage(Message message) {
        int arg2 = message.arg2;
        if (arg2 == fragment.getTypeId()) {
            fragment.accept(message);
        }
    }
}
