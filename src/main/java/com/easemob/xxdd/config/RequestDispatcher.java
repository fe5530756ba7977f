/*
 * Starts the joined-rooms and enter-room requests through RequestManager. Each request gets a
 * callback that fills in and sends back the caller's Message. All of their subscriptions gather in
 * one CompositeDisposable.
 */
package com.easemob.xxdd.config;

import android.os.Message;

import com.easemob.xxdd.rx.network.RequestManager;
import com.easemob.xxdd.rx.remote.EnterRoomRequest;
import com.easemob.xxdd.rx.remote.JoinedRoomsRequest;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 处理接口请求
 */

public class RequestDispatcher {

    /**
     * Package-visible so the callbacks can add to it in onSubscribe.
     */
    CompositeDisposable subscriptions = new CompositeDisposable();

    /**
     * 查询已加入的课程
     */
    public void fetchMyAttendClass(Message message) {
        JoinedRoomsRequest request = new JoinedRoomsRequest();
        MyAttendClassCallback callback = new MyAttendClassCallback(this,message);
        RequestManager.getInstance().request(request, message, callback);
    }


    public  void enterRoom(Message message) {
        EnterRoomRequest request = new EnterRoomRequest();
        EnterRoomCallback callback = new EnterRoomCallback(this,message);
        RequestManager.getInstance().request(request, message, callback);
    }


}
