/*
 * Turns the joined-classes API response, a Gson JsonObject, into a reply on BaseRxBus through the
 * caller's Message. arg1 is 0 on success and 1 on failure. The parsed model or an error text goes
 * into the Bundle held by msg.obj.
 */
package com.easemob.xxdd.config;

import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.easemob.xxdd.model.data.MyAttendClassData;
import com.easemob.xxdd.rx.BaseRxBus;
import com.easemob.xxdd.rx.network.ApiSubscriber;
import com.easemob.xxdd.rx.parcelabledata.ParcelablePoolObject;
import com.google.gson.JsonObject;

import io.reactivex.disposables.Disposable;

class MyAttendClassCallback extends ApiSubscriber<JsonObject> {

    private final Message message;
    final RequestDispatcher owner;

    MyAttendClassCallback(RequestDispatcher requestDispatcher, Message message) {
        owner = requestDispatcher;
        this.message = message;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
       // Stored in the dispatcher's CompositeDisposable alongside the other requests'
       // subscriptions.
       owner.subscriptions.add(disposable);

    }

    @Override
    public void onFailure(String error) {
        Bundle data = ((ParcelablePoolObject) (message.obj)).getData();
        message.arg1 = 1;
        data.putString("error_msg", error);
        BaseRxBus.getInstance().send(message);
    }

    @Override
    public void onSuccess(JsonObject response) {
        // arg1 starts as failure, and only a successful parse clears it.
        message.arg1 = 1;
        Bundle data = ((ParcelablePoolObject) (message.obj)).getData();
        try {
            // A missing code, or a code of 0 or more, counts as success. For example, code -1
            // stores the query-failed text instead.
            if (!response.has("code") || response.get("code").getAsInt() >= 0) {
                // The Gson tree is turned back into JSON text and parsed with fastjson into the
                // Parcelable model.
                MyAttendClassData classData = JSONObject.parseObject(response.toString(), MyAttendClassData.class);
                data.putParcelable("my_join_room", classData);
                message.arg1 = 0;
            } else {
                data.putString("error_msg", "查询失败");
            }
        } catch (Exception e) {
            // Any exception, such as a non-numeric code or a failed parse, is reported as a data
            // parsing error.
            data.putString("error_msg", "数据解析异常");
        }
        BaseRxBus.getInstance().send(message);
    }
}
