/*
 * Bus consumer for ErrorFragment: it casts each event to a Message and passes it to the fragment's
 * accept only when arg2 equals the fragment's type id, dropping all others.
 */
package com.easemob.xxdd.rx.fragment;

import android.os.Message;

import io.reactivex.functions.Consumer;

class ErrorMessageObserver implements Consumer {
    final ErrorFragment fragment;

    ErrorMessageObserver(ErrorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object o) throws Exception {
        handleMessage((Message) o);
    }

    public void handleMessage(Message message) throws Exception {
        int arg2 = message.arg2;
        if (arg2 == fragment.getTypeId()) {
            fragment.accept(message);
        }
    }
}
