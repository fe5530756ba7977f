/*
 * Single Retrofit interface gathering the same POST endpoints that the separate request classes
 * declare, each sending its arguments as URL query parameters. Responses are either raw Gson
 * JsonObject trees for callers to inspect, or typed models converted by Gson.
 */
package com.easemob.xxdd.rx.network.api;

import com.easemob.xxdd.model.data.AnnoucenentUserData;
import com.easemob.xxdd.model.data.EnterRoomInfoData;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * Java parameter names differ from the query keys; the keys sent are userName, userPwd, source
     * and site.
     */
    @POST("/aas/service/user/login")
    Observable<JsonObject> UserLoginForPass(@Query("userName") String userPhone,
                                                   @Query("userPwd") String psw,
                                                   @Query("source") String source,
                                                   @Query("site") String site);

    /**
     * The sessionId argument is sent as roomId.
     */
    @POST("/bss/service/room/userJoinRoom")
    Observable<EnterRoomInfoData> UserJoin( @Query("roomId") String sessionId,
                                             @Query("globalId") String globalId);

    /**
     * Two overloads share this path; Retrofit handles each method separately, so the one without
     * count omits that parameter entirely.
     */
    @POST("/report/service/roomReport/addHistory")
    Observable<JsonObject> AnalysisStudent(@Query("type") String type, @Query("roomId") String roomId,
                                           @Query("globalId") String globalId, @Query("count") String count);

    @POST("/report/service/roomReport/addHistory")
    Observable<JsonObject> AnalysisStudent(@Query("type") String type, @Query("roomId") String roomId,
                                           @Query("globalId") String globalId);

    @POST("/bss/service/room/putReadUser")
    Observable<JsonObject> AnnouncementPutReadUser(@Query("globalId") String globalId,
                                                   @Query("id") String id);

    @POST("/bss/service/room/findMyJoinRoom")
    Observable<JsonObject> UserAttend(@Query("globalId") String globalId,
                                                   @Query("roomId") String roomId,
                                                   @Query("rows") String rows,
                                                   @Query("page") String page);

    @POST("/rms/service/room/findReadUserById")
    Observable<ArrayList<AnnoucenentUserData>> AnnouncementReadUser(@Query("id") String id);

    /**
     * Named like the room-announcement lookup, but it calls the delete endpoint with an
     * announcement id.
     */
    @POST("/bss/service/room/deleteAnnouncement")
    Observable<JsonObject> RoomAnnouncement(@Query("id") String id);
}
