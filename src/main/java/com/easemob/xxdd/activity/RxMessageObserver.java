/*
 * Passes messages from an RxJava stream to RoomBasicActivity, keeping only those addressed to its
 * type id. Each subscription is added to activity.disposables so the activity can dispose of it;
 * errors and completion are ignored.
 */
package com.easemob.xxdd.activity;

import android.os.Message;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class RxMessageObserver implements Observer<Message> {
    final RoomBasicActivity activity;
    RxMessageObserver(RoomBasicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
        activity.disposables.add(d);
    }

    @Override
    public void onNext(Message message) {
        dispatchMessage(message);
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }

    public void dispatchMessage(Message msg) {
        // Only messages whose arg2 matches this activity's type id are passed on; all others are
        // dropped.
        if(msg.arg2 == activity.getTypeId()) {
            activity.accept(msg);
        }
    }
}
