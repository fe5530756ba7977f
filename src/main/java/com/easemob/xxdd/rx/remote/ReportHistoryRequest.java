/*
 * Reports a room event described by an AnalysisStudentsData parcel stored in the message's bundle.
 * Both service interfaces post to the same path and differ only in whether a count query parameter
 * is sent. createObservable picks one of them from the event's type and count and returns its
 * observable unchanged.
 */
package com.easemob.xxdd.rx.remote;

import io.reactivex.Observable;

import android.os.Bundle;
import android.os.Message;

import com.easemob.xxdd.model.data.AnalysisStudentsData;
import com.easemob.xxdd.rx.network.BaseApiClient;
import com.easemob.xxdd.rx.parcelabledata.ParcelablePoolObject;
import com.google.gson.JsonObject;

import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Report 上报处理
 * POST /report/service/roomReport/addHistory
 */
public class ReportHistoryRequest extends BaseApiClient {

    public ReportHistoryRequest() {
        super();
    }

    @Override
    public Observable createObservable(Message message) {
        ParcelablePoolObject poolObject = (ParcelablePoolObject) message.obj;
        Bundle bundle = poolObject.getData();
        // The key must be present, because the fields below are read without a null check.
        AnalysisStudentsData analysisStudentsData =
                bundle.getParcelable("analysisStudentsData");
        Observable<JsonObject> history;
        // Only gift events with a count above one send the count. For example, a gift with count 3
        // sends count=3, while a gift with count 1, or any other type with count 5, uses the
        // three-parameter call.
        if (analysisStudentsData.count > 1 && "gift".equals(analysisStudentsData.type))
            history = createHistoryWithCountApi().addHistoryWithCount(analysisStudentsData.type, analysisStudentsData.roomId, analysisStudentsData.globalId, analysisStudentsData.count+"");
        else
            history = createHistoryApi().addHistory(
                    analysisStudentsData.type,
                    analysisStudentsData.roomId,
                    analysisStudentsData.globalId);
        return  history;
    }

    public HistoryApi createHistoryApi() {
        return createRetrofit().create(HistoryApi.class);
    }
    public HistoryWithCountApi createHistoryWithCountApi() {
        return createRetrofit().create(HistoryWithCountApi.class);
    }
    public interface HistoryApi {
        @POST("/report/service/roomReport/addHistory")
        Observable<JsonObject> addHistory(@Query("type") String type, @Query("roomId") String roomId, @Query("globalId") String globalId);
    }
    /**
     * Uses the same path as HistoryApi, with the count sent as a string query parameter.
     */
    public interface HistoryWithCountApi {
        @POST("/report/service/roomReport/addHistory")
        Observable<JsonObject> addHistoryWithCount(@Query("type") String type, @Query("roomId") String roomId,
                                                   @Query("globalId") String globalId, @Query("count") String count);
    }
}
