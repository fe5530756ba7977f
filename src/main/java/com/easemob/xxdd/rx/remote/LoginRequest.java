/*
 * Turns a message into the login POST. User name, password, source and site come from the bundle
 * of the message's ParcelablePoolObject and are sent as query parameters. The reply is left as a
 * Gson JsonObject for the observer to parse.
 */
package com.easemob.xxdd.rx.remote;

import io.reactivex.Observable;

import android.os.Bundle;
import android.os.Message;

import com.easemob.xxdd.rx.network.BaseApiClient;
import com.easemob.xxdd.rx.parcelabledata.ParcelablePoolObject;
import com.google.gson.JsonObject;

import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 用户登录
 */

public class LoginRequest extends BaseApiClient {

    @Override
    public Observable createObservable(Message message) {
        ParcelablePoolObject poolObject = (ParcelablePoolObject) message.obj;
        Bundle data = poolObject.getData();
        String userName = data.getString("userName");
        // The @Query annotations put the credentials in the request URL rather than in the body.
        String userPwd = data.getString("userPwd");
        String source = data.getString("source");
        String site = data.getString("site");
        return createLoginApi().login(userName, userPwd, source, site);
    }

    private LoginApi createLoginApi() {
        return createRetrofit().create(LoginApi.class);
    }

    public interface LoginApi {

        @POST("/aas/service/user/login")
        Observable<JsonObject> login(@Query("userName") String userName,
                                     @Query("userPwd") String userPwd,
                                     @Query("source") String source,
                                     @Query("site") String site);

    }

}
