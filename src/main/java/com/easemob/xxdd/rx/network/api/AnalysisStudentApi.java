/*
 * Reports a room-history event for a student. It reads AnalysisStudentsData from the Message's
 * pooled Bundle and posts it to the addHistory endpoint.
 */
package com.easemob.xxdd.rx.network.api;

import android.os.Message;

import com.easemob.xxdd.model.data.AnalysisStudentsData;
import com.easemob.xxdd.rx.network.BaseApi;
import com.easemob.xxdd.rx.parcelabledata.ParcelablePoolObject;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import retrofit2.Retrofit;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class AnalysisStudentApi extends BaseApi {
    @Override
    public Observable getObservable(Message msg) {
        ParcelablePoolObject pobj = (ParcelablePoolObject) msg.obj;
        AnalysisStudentsData analysisStudentsData = pobj.getData().getParcelable("analysisStudentsData");
        // Only gifts with a count above 1 send a count query parameter. Example: type gift with
        // count 3 sends count=3, while count 1, or any other type, calls the variant without
        // count. equals is called on the literal, so a null type takes the else branch.
        if (analysisStudentsData.count > 1 && "gift".equals(analysisStudentsData.type)) {
            return getService2().AnalysisStudent(analysisStudentsData.type, analysisStudentsData.roomId, analysisStudentsData.globalId, analysisStudentsData.count + "");
        } else {
            return getService().AnalysisStudent(analysisStudentsData.type, analysisStudentsData.roomId, analysisStudentsData.globalId);
        }
    }

    /**
     * Both interfaces target the same path; they differ only in the extra count parameter.
     */
    public interface AnalysisStudentService {
        @POST("/report/service/roomReport/addHistory")
        Observable<JsonObject> AnalysisStudent(@Query("type") String type, @Query("roomId") String roomId,
                                               @Query("globalId") String globalId);
    }

    public interface AnalysisStudentService2 {
        @POST("/report/service/roomReport/addHistory")
        Observable<JsonObject> AnalysisStudent(@Query("type") String type, @Query("roomId") String roomId,
                                               @Query("globalId") String globalId, @Query("count") String count);
    }

    /**
     * Each call builds a new client and Retrofit instance.
     */
    public AnalysisStudentService getService() {
        Retrofit retrofit = requsetHttp();
        return retrofit.create(AnalysisStudentService.class);
    }

    public AnalysisStudentService2 getService2() {
        Retrofit retrofit = requsetHttp();
        return retrofit.create(AnalysisStudentService2.class);
    }
}
