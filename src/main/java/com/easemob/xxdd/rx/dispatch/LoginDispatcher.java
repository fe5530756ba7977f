/*
 * Starts a login call by pairing a new login request with an observer that carries the message and
 * listener, then passing both to the shared request manager.
 */
package com.easemob.xxdd.rx.dispatch;

import io.reactivex.disposables.CompositeDisposable;

import android.os.Message;

import com.easemob.xxdd.rx.MessageListener;
import com.easemob.xxdd.rx.network.RequestManager;
import com.easemob.xxdd.rx.remote.LoginRequest;

public class LoginDispatcher {

    /**
     * Observers add their subscriptions here and clear them when a response arrives.
     */
    CompositeDisposable disposables = new CompositeDisposable();

    public void dispatch(MessageListener callback, Message message) {
        LoginRequest request = new LoginRequest();
        LoginObserver observer = new LoginObserver(this, message, callback);
        RequestManager.getInstance().request(request, message, observer);
    }

}
