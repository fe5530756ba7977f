/*
 * Receives the login response, writes its outcome into the original message, then hands that
 * message to the listener through onMessage2. Subscriptions go into the dispatcher's shared
 * container and are cleared as soon as either outcome arrives.
 */
package com.easemob.xxdd.rx.dispatch;

import io.reactivex.disposables.Disposable;

import android.os.Message;

import com.easemob.xxdd.rx.MessageListener;
import com.easemob.xxdd.rx.network.ApiSubscriber;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

class LoginObserver extends ApiSubscriber<JsonObject> {

    final LoginDispatcher dispatcher;

    private final Message message;

    private final MessageListener callback;

    LoginObserver(LoginDispatcher dispatcher, Message message, MessageListener callback) {
        this.dispatcher = dispatcher;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        dispatcher.disposables.add(disposable);
    }

    @Override
    public void onFailure(String message) {
        // clear() disposes every subscription the dispatcher holds, not only this one.
        dispatcher.disposables.clear();
        putError(this.message, message);
        callback.onMessage2(this.message);
    }

    @Override
    public void onSuccess(JsonObject jsonObject) {
        dispatcher.disposables.clear();
        try {
            // The Gson tree is re-parsed as org.json so the inherited result helpers can read it.
            // A parse failure is recorded as an error, and the listener is still called below.
            JSONObject json = new JSONObject(jsonObject.toString());
            if (handleJsonResult(json)) {
                putSuccess(this.message, json);
            } else {
                putJsonError(this.message, json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            putError(this.message, "解析错误");
        }

        callback.onMessage2(this.message);
    }

}
