/*
 * Loads a room's announcements, taking roomId from the Message's pooled Bundle and converting the
 * response into a list of ClassAnnouncementData.
 */
package com.easemob.xxdd.rx.network.api;

import android.os.Bundle;
import android.os.Message;

import com.easemob.xxdd.model.data.ClassAnnouncementData;
import com.easemob.xxdd.rx.network.BaseApi;
import com.easemob.xxdd.rx.parcelabledata.ParcelablePoolObject;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.Retrofit;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class RoomAnnouncementApi extends BaseApi {
    @Override
    public Observable getObservable(Message msg) {
        ParcelablePoolObject pobj = (ParcelablePoolObject) msg.obj;
        Bundle bundle = pobj.getData();
        String roomId = bundle.getString("roomId");
        return getService().RoomAnnouncement(roomId);
    }

    public interface RoomAnnouncementService {
        @POST("/bss/service/room/findRoomAnnouncementByRoomId")
        Observable<ArrayList<ClassAnnouncementData>> RoomAnnouncement(@Query("roomId") String roomId);
    }

    /**
     * Each call creates a new Retrofit and service proxy.
     */
    private RoomAnnouncementService getService() {
        Retrofit retrofit = requsetHttp();
        return retrofit.create(RoomAnnouncementService.class);
    }
}
