/*
 * Turns the enter-room API result into a reply on BaseRxBus by filling in the caller's own
 * Message. arg1 is set to 0 on success and 1 on failure. The Bundle inside the
 * ParcelablePoolObject in msg.obj gets either the room info or an error text.
 */
package com.easemob.xxdd.config;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.easemob.xxdd.model.data.EnterRoomInfoData;
import com.easemob.xxdd.rx.BaseRxBus;
import com.easemob.xxdd.rx.network.ApiSubscriber;
import com.easemob.xxdd.rx.parcelabledata.ParcelablePoolObject;

import io.reactivex.disposables.Disposable;

class EnterRoomCallback extends ApiSubscriber<EnterRoomInfoData> {

    private final Message message;
    final RequestDispatcher owner;


    EnterRoomCallback(RequestDispatcher requestDispatcher, Message message) {
        owner = requestDispatcher;
        this.message = message;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // Each subscription goes into the dispatcher's CompositeDisposable so they can be disposed
        // together.
        owner.subscriptions.add(disposable);
    }

    @Override
    public void onFailure(String error) {
        // msg.obj must be a ParcelablePoolObject. The same Message object is sent back, so the
        // caller reads its own request message.
        Bundle data = ((ParcelablePoolObject) (message.obj)).getData();
        message.arg1 = 1;
        data.putString("error_msg", error);
        BaseRxBus.getInstance().send(message);
    }

    @Override
    public void onSuccess(EnterRoomInfoData response) {
        // arg1 starts as failure and only the success branch clears it. A null response or a
        // negative code fails, with the server's msg if present or a fixed text otherwise.
        message.arg1 = 1;
        Bundle data = ((ParcelablePoolObject) (message.obj)).getData();
        if (response == null || response.code < 0) {
            data.putString("error_msg", response != null && !TextUtils.isEmpty(response.msg) ? response.msg : "目前该课程只对加入该课程的用户开放，暂不提供旁听位");
        } else {
            message.arg1 = 0;
            data.putParcelable("room_enter_user_info", response);
        }
        BaseRxBus.getInstance().send(message);
    }

}
