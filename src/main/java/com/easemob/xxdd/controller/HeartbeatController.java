/*
 * Keeps two repeating heartbeats alive for a room: a user heartbeat of type "2" and a room
 * heartbeat of type "1". Both go through RoomData.sendHeatBeat with the ids from setParameter.
 * startHeartBeat posts the first message, and each reply schedules the next one on the same
 * handler: 30 seconds after success, 12 seconds after failure. The loop runs until onDestroy sets
 * the stop flag and clears the queue. Codes 0 and 1 drive the user loop, and codes 2 and 3 drive
 * the room loop. Each loop counts failures in a row and shows a toast on the eleventh.
 */
package com.easemob.xxdd.controller;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.data.RoomData;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.util.ToastUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class HeartbeatController extends SimpleNotifier {

    private static HeartbeatController heart;
    /**
     * Lazily creates one shared instance; the public constructor still lets callers build others.
     */
    public static HeartbeatController getInstence(){
       if(heart == null){
           heart = new HeartbeatController();
       }
       return heart;
    }

    private String globalId;
    private String roomId;

    /**
     * Resets counters and drops queued messages. A request already in flight still gets its reply,
     * but the message it posts is dropped by the isDestroy check.
     */
    public void onDestroy(){
        failedCountForUser = 0;
        failedCountForRoom = 0;
        isDestroy = true;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Call before startHeartBeat, or requests go out with null ids.
     */
    public void setParameter(String globalId,String roomId){
        this.globalId = globalId;
        this.roomId = roomId;
    }

    /**
     * true starts the user loop (code 1) and false starts the room loop (code 3). Calling twice
     * with the same flag starts a second parallel chain, since each chain reschedules its own
     * message.
     */
    public void startHeartBeat(boolean isRequestUser){
        isDestroy = false;
        if(isRequestUser){
            if(handler!=null)handler.sendEmptyMessage(1);
        }else{
            if(handler!=null)handler.sendEmptyMessage(3);
        }
    }
    public HeartbeatController(){


    }
    /**
     * Used only by the user loop; resetRoomHeart uses the same 12 s and 30 s as literals.
     */
    private final long FAILED_TRY_AGAIN_TIME = 12000L;
    private final long SUCCEE_TRY_AGAIN_TIME = 30000L;
    private int failedCountForUser = 0;
    private int failedCountForRoom = 0;
    /**
     * Checked when a message is delivered, not in the reply callbacks.
     */
    private boolean isDestroy = false;
    String TAG = "HeartbeatController";
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Stops every chain after onDestroy, because no new request is sent and nothing
            // further is scheduled.
            if(handler==null||isDestroy)return;
            switch (msg.what) {
                // 0 is the retry after a failure, and 1 is the first send or the send after a
                // success; both make the same request.
                case 0:
                case 1:
                    requsetUserHeartbeat(globalId, roomId, "2");
                    Log.e(TAG, "send 心跳 code=" + msg.what+"");
                    break;
                // 2 and 3 mirror 0 and 1 for the room loop.
                case 2:
                case 3:
                    requsetRoomHeartbeat(globalId, roomId, "1");
                    Log.e(TAG, "send 心跳 code=" + msg.what);
                    break;
            }
        }
    };
    void requsetUserHeartbeat(String globalId, String roomId, String type) {

        RoomData.sendHeatBeat(globalId, roomId, type, new CallBack<JsonElement>() {
            @Override
            public void onCallBack(JsonElement obj) {
                if (obj == null) {
                    resetUserHeart(true, "JsonElement null");
                    return;
                }
                // A reply that is not an object, such as an array, schedules nothing and so ends
                // the user loop.
                if (obj.isJsonObject()) {
                    JsonObject jsonObject = (JsonObject) obj;
                    if (jsonObject.has("code")) {
                        // Only a code of "-1" counts as failure; any other code, such as "0",
                        // counts as success.
                        if ("-1".equals(jsonObject.get("code").getAsString())) {
                            resetUserHeart(true, "code=-1");
                        } else {
                            resetUserHeart(false,"");
                        }
                    } else {
                        resetUserHeart(true, "not code");
                    }
                }
            }

            @Override
            public void onError(String error) {
                resetUserHeart(true, "http error=" + error);
            }
        });
    }
    /**
     * Success clears the count and waits 30 s; failure counts up and retries after 12 s.
     */
    void resetUserHeart(boolean isFailed,String errorCode){
        if(!isFailed){
            failedCountForUser = 0;
            if(handler!=null)handler.sendEmptyMessageDelayed(1, SUCCEE_TRY_AGAIN_TIME);
        }else{
            failedCountForUser++;
            // Example: ten failures in a row retry quietly; the eleventh shows the toast and
            // resets the count to 0, so the next toast comes after eleven more.
            if(failedCountForUser>10){
                ToastUtils.getToastUtils().showToast(PublicApplication.getInstance(), "心跳丢失，请退出房间 errorCode="+errorCode);
                failedCountForUser = 0;
            }
            if(handler!=null)handler.sendEmptyMessageDelayed(0, FAILED_TRY_AGAIN_TIME);
        }
    }

    void requsetRoomHeartbeat(String globalId, String roomId, String type) {
        RoomData.sendHeatBeat(globalId, roomId, type, new CallBack<JsonElement>() {
            @Override
            public void onCallBack(JsonElement obj) {
                if (obj == null) {
                    resetRoomHeart(true);
                    return;
                }
                // As in the user loop, a non-object reply ends the room loop.
                if (obj.isJsonObject()) {
                    JsonObject jsonObject = (JsonObject) obj;
                    if (jsonObject.has("code")) {
                        if ("-1".equals(jsonObject.get("code").getAsString())) {
                            resetRoomHeart(true);
                        } else {
                            resetRoomHeart(false);
                        }
                    } else {
                        resetRoomHeart(true);
                    }
                }
            }

            @Override
            public void onError(String error) {
                resetRoomHeart(true);
            }
        });
    }
    /**
     * Same pattern as resetUserHeart, using codes 3 and 2 and a toast without the error code.
     */
    void resetRoomHeart(boolean isFailed){
        if(!isFailed){
            failedCountForRoom = 0;
            if(handler!=null)handler.sendEmptyMessageDelayed(3, 30000L);
        }else{
            failedCountForRoom++;
            if(failedCountForRoom>10){
                ToastUtils.getToastUtils().showToast(PublicApplication.getInstance(), "心跳丢失，请退出房间");
                failedCountForRoom = 0;
            }
            if(handler!=null)handler.sendEmptyMessageDelayed(2, 12000L);
        }
    }

    /**
     * Stops only the room loop; the user loop keeps running.
     */
    public void removeMsgForRoom(){
        if(handler!=null){
            handler.removeMessages(2);
            handler.removeMessages(3);
        }

    }

}
