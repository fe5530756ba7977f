/*
 * Fetches the users who have read an announcement, taking the announcement id from the Message's
 * pooled Bundle. Gson converts the response body into a list of AnnoucenentUserData.
 */
package com.easemob.xxdd.rx.network.api;

import android.os.Bundle;
import android.os.Message;

import com.easemob.xxdd.model.data.AnnoucenentUserData;
import com.easemob.xxdd.rx.network.BaseApi;
import com.easemob.xxdd.rx.parcelabledata.ParcelablePoolObject;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.Retrofit;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class AnnouncementReadUserApi extends BaseApi {
    @Override
    public Observable<ArrayList<AnnoucenentUserData>> getObservable(Message msg) {
        ParcelablePoolObject pobj = (ParcelablePoolObject) msg.obj;
        Bundle bundle = pobj.getData();
        String id = bundle.getString("id");
        return getService().AnnouncementReadUser(id);
    }

    public interface AnnouncementReadUserService {
        @POST("/rms/service/room/findReadUserById")
        Observable<ArrayList<AnnoucenentUserData>> AnnouncementReadUser(@Query("id") String id);
    }

    /**
     * The service proxy is created from a new Retrofit instance each time.
     */
    private AnnouncementReadUserService getService() {
        Retrofit retrofit = requsetHttp();
        return retrofit.create(AnnouncementReadUserService.class);
    }
}
