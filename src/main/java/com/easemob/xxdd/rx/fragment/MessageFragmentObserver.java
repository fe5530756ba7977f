/*
 * Observer for RxMessageFragment: it registers its Disposable in the fragment's disposables so
 * onDestroy can clear it. It forwards each Message whose arg2 equals the fragment's type id to
 * accept.
 */
package com.easemob.xxdd.rx.fragment;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.os.Message;

class MessageFragmentObserver implements Observer {
    final RxMessageFragment fragment;

    MessageFragmentObserver(RxMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable d) {
        fragment.disposables.add(d);
    }

    @Override
    public void onNext(Object o) {
        handleMessage((Message) o);
    }

    /**
     * Errors and completion are ignored; after an error the stream ends and no further messages
     * arrive.
     */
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
