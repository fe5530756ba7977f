/*
 * Base RxJava observer for API calls: onNext forwards to onSuccess, and onError turns the
 * throwable into a display message through ErrorParser before onFailure. Helpers write an error or
 * success string into the ParcelablePoolObject carried in a Message's obj and set arg2 to 1 or 0.
 * handleJsonResult judges a JSON reply by its code field. Subclasses still implement onSubscribe.
 */
package com.easemob.xxdd.rx.network;

import io.reactivex.Observer;

import android.os.Message;

import com.easemob.xxdd.rx.parcelabledata.ParcelablePoolObject;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiSubscriber<T> implements Observer<T>, ResultHandler {
    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable t) {
        onFailure(ErrorParser.getErrorMessage(t));
    }

    @Override
    public void onComplete() {
    }

    public void putError(Message message, String jsonmsg) {
        // message.obj must be a ParcelablePoolObject; otherwise the cast throws
        // ClassCastException.
        message.arg2 = 1;
        ((ParcelablePoolObject) message.obj).getData().putString("error_msg", jsonmsg);
    }

    public void putJsonError(Message message, JSONObject jsonObject) {
        message.arg2 = 1;
        ((ParcelablePoolObject) message.obj).getData().putString("error_msg", extractMessage(jsonObject));
    }

    public void putSuccess(Message message, JSONObject jsonobject) {
        message.arg2 = 0;
        ((ParcelablePoolObject) message.obj).getData().putString("success_msg", jsonobject.toString());
    }

    /**
     * 取出result中的msg字段, 不存在或读取失败时返回"未知错误"
     */
    public String extractMessage(JSONObject result) {
        // A null result returns the empty string; a missing or unreadable msg gives the
        // unknown-error text.
        String message = "";
        if (result != null) {
            if (result.has("msg")) {
                try {
                    message = result.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                    message = "未知错误";
                }
            } else {
                message = "未知错误";
            }
        }
        return message;
    }

    /**
     * 成功回调
     */
    public abstract void onSuccess(T data);

    /**
     * 失败或错误回调
     */
    public abstract void onFailure(String msg);

    @Override
    public boolean handleResult(ApiResult result) {
        return true;
    }

    /**
     * code字段小于0或解析失败时视为错误
     */
    @Override
    public boolean handleJsonResult(JSONObject result) {
        // Examples: {"code":0} and {} give true and {"code":-1} gives false. A non-numeric code
        // makes getInt throw and gives false, and null gives false.
        boolean isSuccess = false;
        if (result != null) {
            try {
                if (result.has("code")) {
                    if (result.getInt("code") >= 0) {
                        isSuccess = true;
                    }
                } else {
                    isSuccess = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    @Override
    public boolean handleGsonResult(JsonObject result) {
        return true;
    }
}
