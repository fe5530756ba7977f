/*
 * Builds the room-join POST from a message whose obj holds a ParcelablePoolObject. Its bundle
 * supplies the room id and global id, which are sent as query parameters. The reply is typed as
 * EnterRoomInfoData.
 */
package com.easemob.xxdd.rx.remote;

import io.reactivex.Observable;

import android.os.Bundle;
import android.os.Message;

import com.easemob.xxdd.model.data.EnterRoomInfoData;
import com.easemob.xxdd.rx.network.BaseApiClient;
import com.easemob.xxdd.rx.parcelabledata.ParcelablePoolObject;

import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 用户加入房间
 */

public class EnterRoomRequest extends BaseApiClient {

    @Override
    public Observable createObservable(Message message) {
        // The cast fails if obj is any other type. A missing bundle key yields null, and Retrofit
        // leaves null query values out.
        ParcelablePoolObject poolObject = (ParcelablePoolObject) message.obj;
        Bundle data = poolObject.getData();
        String roomId = data.getString("roomId");
        String globalId = data.getString("globalId");
        return createEnterRoomApi().userJoinRoom(roomId, globalId);
    }

    private EnterRoomApi createEnterRoomApi() {
        // A service proxy is created from createRetrofit on each request.
        return createRetrofit().create(EnterRoomApi.class);
    }

    public interface EnterRoomApi {

        @POST("/bss/service/room/userJoinRoom")
        Observable<EnterRoomInfoData> userJoinRoom(@Query("roomId") String roomId, @Query("globalId") String globalId);

    }
}
