/*
 * Login request: posts the raw JSON response as a string under success_msg, or the error text
 * under error_msg.
 */
package com.easemob.xxdd.rx.request;

import android.os.Message;

import com.easemob.xxdd.rx.network2.MyObservable;
import com.google.gson.JsonElement;

public class LoginRequest extends BaseRequest {


    public LoginRequest(Message msg) {
        super(msg);
    }

    @Override
    public void init() {

        ob = new MyObservable<JsonElement>(this.msg) {

            @Override
            public void errorDo(String msg) {
                ob.formatErrorMsg(LoginRequest.this.msg, msg);
                responseResult(LoginRequest.this.msg);
            }

            @Override
            public void _onNext(JsonElement result) {
                mDis.remove(dis);

                // Stores the whole element through toString; no code check is made on the response
                // here.
                ob.formatSuccessMsg(msg, result);
                responseResult(LoginRequest.this.msg);
            }
        };

    }


}
