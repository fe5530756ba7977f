/*
 * RxJava observer base that forwards each item to _onNext and turns any error into a display
 * message via ApiException before handing it to errorDo. Helpers write an outcome flag and text
 * into a Message whose obj must be a ParcelablePoolObject. Subclasses still supply onSubscribe
 * besides the two abstract methods.
 */
package com.easemob.xxdd.rx.network;

import android.os.Message;

import com.easemob.xxdd.rx.parcelabledata.ParcelablePoolObject;
import com.google.gson.JsonObject;

import io.reactivex.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MyObservable<T> implements HttpResultFailed, Observer<T> {
    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(T t) {
        _onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        String errMsg = ApiException.whatException(e);
        errorDo(errMsg);
    }

    /**
     * Marks the Message as failed (arg2 = 1) and stores the text under error_msg in the pooled
     * object's Bundle.
     */
    public void formatErrorMsg(Message msg, String errMsg) {
        msg.arg2 = 1;
        ParcelablePoolObject pobj = (ParcelablePoolObject) msg.obj;
        pobj.getData().putString("error_msg", errMsg);
    }
    public void formatErrorMsg(Message msg, JSONObject errMsg) {
        msg.arg2 = 1;
        ParcelablePoolObject pobj = (ParcelablePoolObject) msg.obj;
        pobj.getData().putString("error_msg", getFailedMsg(errMsg));
    }

    /**
     * arg2 = 0 marks success; the whole JSON is stored as a string under success_msg.
     */
    public void formatSuccessMsg(Message msg, JSONObject successMsg) {
        msg.arg2 = 0;
        ParcelablePoolObject pobj = (ParcelablePoolObject) msg.obj;
        pobj.getData().putString("success_msg", successMsg.toString());
    }

    /**
     * Returns the msg field, the unknown-error text when msg is absent or unreadable, and the
     * empty string for a null object.
     */
    public String getFailedMsg(JSONObject errMsg) {
        String msg = "";
        if (errMsg != null) {
            if (errMsg.has("msg")) {
                try {
                    msg = errMsg.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg = "未知错误";
                }
            } else {
                msg = "未知错误";
            }
        }
        return msg;
    }

    public abstract void errorDo(String e);

    public abstract void _onNext(T t);

    @Override
    public boolean checkResult(HttpResult response) {
        return true;
    }

    @Override
    public boolean checkResult2(JsonObject data) {
        return true;
    }

    /**
     * Null or an unreadable code gives false, and a missing code gives true; otherwise code 0 or 5
     * passes and -1 fails.
     */
    @Override
    public boolean checkResult3(JSONObject data) {
        if (data == null) {
            return false;
        }
        try {
            if (!data.has("code")) {
                return true;
            }
            return data.getInt("code") >= 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
