/*
 * Deletes an announcement by id, read from the Message's pooled Bundle, and returns the server's
 * JSON reply unparsed as a Gson JsonObject.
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

public class RoomAnnouncementDeletApi extends BaseApi {
    @Override
    public Observable<JsonObject> getObservable(Message msg) {
        ParcelablePoolObject pobj = (ParcelablePoolObject) msg.obj;
        Bundle bundle = pobj.getData();
        String id = bundle.getString("id");
        // Only the id key is read; a missing key yields null from Bundle.getString.
        return getService().RoomAnnouncement(id);
    }

    public interface RoomAnnouncementDeletService {
        @POST("/bss/service/room/deleteAnnouncement")
        Observable<JsonObject> RoomAnnouncement(@Query("id") String id);
    }

    /**
     * Builds a fresh Retrofit and client for every request.
     */
    private RoomAnnouncementDeletService getService() {
        Retrofit retrofit = requsetHttp();
        return retrofit.create(RoomAnnouncementDeletService.class);
    }
}
