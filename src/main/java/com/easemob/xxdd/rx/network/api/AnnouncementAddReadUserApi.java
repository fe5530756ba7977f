/*
 * Records that a user has read an announcement. It reads id and globalId from the Message's pooled
 * Bundle and posts both as query parameters.
 */
package com.easemob.xxdd.rx.network.api;

import android.os.Bundle;
import android.os.Message;

import com.easemob.xxdd.rx.network.BaseApi;
import com.easemob.xxdd.rx.parcelabledata.ParcelablePoolObject;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import retrofit2.Retrofit;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class AnnouncementAddReadUserApi extends BaseApi {
    @Override
    public Observable getObservable(Message msg) {
        ParcelablePoolObject pobj = (ParcelablePoolObject) msg.obj;
        Bundle bundle = pobj.getData();
        String id = bundle.getString("id");
        String globalId = bundle.getString("globalId");
        // Argument order follows the service signature: globalId first, then id.
        return getService().AnnouncementPutReadUser(globalId, id);
    }

    public interface AnnouncementPutReadUserService {
        @POST("/bss/service/room/putReadUser")
        Observable<JsonObject> AnnouncementPutReadUser(@Query("globalId") String globalId,
                                                       @Query("id") String id);
    }

    /**
     * Builds a new Retrofit per call, so each request gets its own client with the User-Agent
     * interceptor.
     */
    private AnnouncementPutReadUserService getService() {
        Retrofit retrofit = requsetHttp();
        return retrofit.create(AnnouncementPutReadUserService.class);
    }
}
