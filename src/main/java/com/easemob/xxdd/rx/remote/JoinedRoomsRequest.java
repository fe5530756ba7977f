/*
 * Builds the POST that lists joined rooms. The message's ParcelablePoolObject bundle provides
 * globalId, roomId, rows and page as strings, and these are passed in that order as query
 * parameters. The JSON reply stays an untyped Gson tree.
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
 * 查询已加入的房间
 */

public class JoinedRoomsRequest extends BaseApiClient {

    @Override
    public Observable createObservable(Message message) {
        ParcelablePoolObject poolObject = (ParcelablePoolObject) message.obj;
        Bundle data = poolObject.getData();
        String globalId = data.getString("globalId");
        String roomId = data.getString("roomId");
        // Paging values are read with getString, so a caller that stored them with putInt gets
        // null here. Retrofit then drops those query parameters.
        String rows = data.getString("rows");
        String page = data.getString("page");
        return createJoinedRoomsApi().findMyJoinRoom(globalId, roomId, rows, page);
    }

    private JoinedRoomsApi createJoinedRoomsApi() {
        return createRetrofit().create(JoinedRoomsApi.class);
    }

    public interface JoinedRoomsApi {

        @POST("/bss/service/room/findMyJoinRoom")
        Observable<JsonObject> findMyJoinRoom(@Query("globalId") String globalId,
                                              @Query("roomId") String roomId,
                                              @Query("rows") String rows,
                                              @Query("page") String page);

    }
}
