/*
 * Wraps room-related server calls in static methods of two kinds. Methods that take a Context post
 * form pairs through HTTPUtil.httpost to a base URL read from string resources, parse the reply
 * with org.json, and return the parsed value, a flag or null. Many of them treat a missing or "0"
 * code as success and toast the server's msg otherwise. Methods that take a CallBack fill the
 * Bundle of a pooled ParcelablePoolObject, wrap the object in an android.os.Message with an
 * integer what code, and hand both to HttpUtil2, returning nothing themselves. A heartbeat shares
 * two static fields, sendFlag and exitCount, between MyTimerTask, the two heartbeat starters and
 * exitRoom: starting a heartbeat schedules a task on a fresh Timer, and exitRoom makes each task
 * created before it cancel itself on its next tick.
 */
package com.easemob.xxdd.data;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.rx.Model;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.rx.network2.HttpUtil2;
import com.easemob.xxdd.rx.parcelabledata.ParcelablePoolObject;
import com.easemob.xxdd.util.HTTPUtil;
import com.easemob.xxdd.util.ToastUtils;
import com.google.gson.JsonElement;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-instance state that the calls use; every member except write is static, so the
 * heartbeat fields below are shared by the whole process.
 */
public class RoomData {
    /**
     * Posts roomId to findRoomOnlineUser on the bss_ip host and returns the reply's onlineUser
     * array. It returns null when the reply is null, carries a failure code, or cannot be parsed.
     * Only UnsupportedEncodingException and JSONException are caught here, so other runtime
     * exceptions reach the caller.
     */
    public static JSONArray findRoomOnlineUser(String roomId,Context  context) {
        JSONArray array = null;
        try {
            List<NameValuePair> nameValuePairArrayList = new ArrayList<NameValuePair>();
            nameValuePairArrayList.add(new BasicNameValuePair("roomId",roomId));

            String result = HTTPUtil.httpost(context,context.getString(R.string.bss_ip) + "/service/room/findRoomOnlineUser", nameValuePairArrayList);
            if(result!=null){
                JSONObject jsonObject = new JSONObject(result);
                // Success means code is absent, JSON null, or prints as "0". An int 0 and a string
                // "0" both give "0" after concatenation with "", while code 1 or "-1" counts as
                // failure. The Context-based methods below that check code all use this same test.
                if(jsonObject.isNull("code") || (jsonObject.get("code")+"").equals("0")){
                    // The cast throws ClassCastException if onlineUser is not an array, and that
                    // exception is not among those caught, so it propagates. A missing onlineUser
                    // key instead throws JSONException, which is caught and leaves null.
                    array = (JSONArray)jsonObject.get("onlineUser");
                }else {
                    // On a failure code the server's msg is toasted and null is returned. If msg
                    // is missing, getString throws JSONException, which is caught, so no toast
                    // appears at all.
                    ToastUtils.getToastUtils().showToast(context,jsonObject.getString("msg"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }
    /**
     * This is the asynchronous counterpart of findRoomOnlineUser. Nothing is returned here; the
     * outcome is handed to callBack through HttpUtil2.
     */
    public static void findRoomOnlineUser2(String roomId,CallBack<JsonElement> callBack) {
        // Takes a ParcelablePoolObject from the Model instance. Its Bundle carries the request
        // parameters, and the object itself travels in the Message's obj field.
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();
        // Message.obtain(null, what, obj) leaves the target handler null, sets what to this
        // request's integer code, and sets obj to poolObject. The bundle is filled after this
        // call, and the values still reach the request because the Message holds a reference to
        // poolObject itself.
        Message msg=Message.obtain(null,262259, poolObject);
        bundle.putString("roomId",roomId);
        // Runs last, after every parameter has been put into the bundle, so the request is handed
        // off complete.
        HttpUtil2.getInstance().httpRequest(msg,callBack);
    }
    /**
     * Same request shape as findRoomOnlineUser2, with a single roomId key, but it is sent under a
     * different what code.
     */
    public static void findRoomNativeInfo(String roomId,CallBack<JsonElement> callBack) {
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();
        Message msg=Message.obtain(null,262283, poolObject);
        bundle.putString("roomId",roomId);
        HttpUtil2.getInstance().httpRequest(msg,callBack);
    }

    /**
     * Expects the reply body to be a bare JSON array with no code or msg wrapper, so there is no
     * success check and no toast. A reply that is a JSON object fails to parse, which is caught
     * and gives null.
     */
    public static JSONArray findJoinRoomUserId(String roomId, Context context) {
        JSONArray array = null;
        try {
            List<NameValuePair> nameValuePairArrayList = new ArrayList<NameValuePair>();
            nameValuePairArrayList.add(new BasicNameValuePair("roomId",roomId));
            String result = HTTPUtil.httpost(context,context.getString(R.string.bss_ip) + "/service/room/selectJoinRoomUserIdByRoomId", nameValuePairArrayList);
            if(result!=null){
                array = new JSONArray(result);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * Posts to the cds_ip host rather than bss_ip, sending userId and roomId. Like
     * findJoinRoomUserId, it expects a bare array and returns null on a null or unparsable reply.
     */
    public static JSONArray findRecommendRoom(String userId,String roomId, Context context) {
        JSONArray array = null;
        try {
            List<NameValuePair> nameValuePairArrayList = new ArrayList<NameValuePair>();
            nameValuePairArrayList.add(new BasicNameValuePair("userId",userId));
            nameValuePairArrayList.add(new BasicNameValuePair("roomId",roomId));
            String result = HTTPUtil.httpost(context,context.getString(R.string.cds_ip) + "/service/recommend/recommend", nameValuePairArrayList);
            if(result!=null){
                array = new JSONArray(result);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * Returns true only when a reply arrives and passes the code test. A null reply, a failure
     * code, or a parse error all give false, and only the failure code also toasts msg.
     */
    public static boolean openRoom(String roomId, String globalId, Context context) {
        boolean b = false;
        try {
            List<NameValuePair> nameValuePairArrayList = new ArrayList<NameValuePair>();
            nameValuePairArrayList.add(new BasicNameValuePair("roomId", roomId));
            nameValuePairArrayList.add(new BasicNameValuePair("globalId", globalId));
            String result = HTTPUtil.httpost(context, context.getString(R.string.bss_ip) + "/service/room/openRoom", nameValuePairArrayList);
            if (result != null) {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.isNull("code") || (jsonObject.get("code") + "").equals("0")) {
                    b = true;
                }else{
                    ToastUtils.getToastUtils().showToast(context,jsonObject.getString("msg"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Takes a raw CallBack rather than the JsonElement-typed callbacks used elsewhere, and sends
     * only roomId and globalId.
     */
    public static void stopRoom(String roomId, String globalId,CallBack callBack) {
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();
        Message msg=Message.obtain(null,262244, poolObject);
        bundle.putString("roomId",roomId);
        bundle.putString("globalId",globalId);
        HttpUtil2.getInstance().httpRequest(msg,callBack);
    }

    /**
     * The int page is sent as its decimal string, so page 2 becomes "2". isFree is stored under
     * the key "tag", which means the bundle contains tag and not isFree.
     */
    public static void findRoomLevel(String grade, String subject,int page,String isFree,CallBack<JsonElement> callBack) {
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();
        Message msg = Message.obtain(null,262249, poolObject);
        bundle.putString("page",page+"");
        bundle.putString("grade",grade);
        bundle.putString("subject",subject);
        bundle.putString("tag",isFree);
        HttpUtil2.getInstance().httpRequest(msg,callBack);
    }

    /**
     * Asynchronous form of findRoomUserTypeById, putting the same two keys into the bundle.
     */
    public static void findRoomUserTypeById2(String globalId, String roomId,CallBack<JsonElement> callBack) {
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();
        Message msg = Message.obtain(null,262260, poolObject);
        bundle.putString("globalId",globalId);
        bundle.putString("roomId",roomId);
        HttpUtil2.getInstance().httpRequest(msg,callBack);
    }

    /**
     * Returns the reply's body field as text, or null. Unlike most Context-based methods here, a
     * failure code is not toasted and simply yields null. A missing body key throws JSONException,
     * which is caught and also yields null.
     */
    public static String findRoomUserTypeById(String globalId, String roomId, Context context) {
        String userType = null;
        try {
            List<NameValuePair> nameValuePairArrayList = new ArrayList<NameValuePair>();
            nameValuePairArrayList.add(new BasicNameValuePair("roomId", roomId));
            nameValuePairArrayList.add(new BasicNameValuePair("globalId", globalId));
            String result = HTTPUtil.httpost(context, context.getString(R.string.bss_ip) + "/service/room/findRoomUserTypeById", nameValuePairArrayList);
            if (result != null) {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.isNull("code") || (jsonObject.get("code") + "").equals("0")) {
                    // toString turns whatever JSON value body holds into text; for example, an
                    // integer body of 3 comes back as "3".
                    userType = jsonObject.get("body").toString();
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userType;
    }
    /**
     * One flag is shared by all heartbeat tasks at once. Because every new heartbeat sets it back
     * to true, it cannot on its own stop older tasks, so each task also compares exitCount.
     */
    public static boolean sendFlag = true;
    /**
     * Counts exitRoom calls. Each task records the count when it is created and stops once the
     * count has moved on. For example, a task created at count 2 keeps beating until exitRoom
     * raises the count to 3, even if a later heartbeat start has set sendFlag to true again.
     */
    private static volatile int exitCount = 0;
    /**
     * Heartbeat task run repeatedly by a java.util.Timer. On each tick it first checks whether it
     * should stop. It then posts roomId, globalId and type to the heartbeat endpoint and, when
     * type is "2" and the server rejects the beat, posts a rejoin.
     */
    public static class MyTimerTask extends TimerTask{
        /**
         * Built once in the constructor with roomId and globalId and reused for every rejoin post.
         * The heartbeat itself builds a fresh list each tick because it also carries type.
         */
        ArrayList list;
        Context context;
        String roomId;
        String globalId;
        String type;
        /**
         * Set by the heartbeat starters after construction, so run can cancel the whole Timer and
         * not just this task. If a task is created without it being set, only the task is
         * cancelled.
         */
        Timer timer;
        /**
         * Snapshot of exitCount taken at construction and compared with the live count on every
         * tick.
         */
        int exitSeen;
        public MyTimerTask(Context context,String roomId,String globalId,String type){
            this.context = context;
            this.roomId = roomId;
            this.globalId = globalId;
            this.type = type;
            // Read at construction, so a task created after an exitRoom carries the new count and
            // is not stopped by that earlier exit.
            this.exitSeen = exitCount;
            list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("roomId", roomId));
            list.add(new BasicNameValuePair("globalId", globalId));
        }

        @Override
        public void run() {
            try {
                // The task cancels itself and its Timer on its next tick after sendFlag goes false
                // or exitRoom is called. Up to one 30 s period can pass before that happens.
                if(!sendFlag || exitSeen != exitCount){
                    // Cancelling the task stops its future runs. timer.cancel below also ends the
                    // Timer's background thread, which new Timer() creates as a non-daemon thread
                    // that would otherwise stay alive with nothing scheduled.
                    this.cancel();
                    if(timer != null){
                        timer.cancel();
                    }
                    // Returning here skips the heartbeat post on the tick where stopping is
                    // detected.
                    return;
                }
                List<NameValuePair> nameValuePairArrayList = new ArrayList<NameValuePair>();
                nameValuePairArrayList.add(new BasicNameValuePair("roomId", roomId));
                nameValuePairArrayList.add(new BasicNameValuePair("globalId", globalId));
                nameValuePairArrayList.add(new BasicNameValuePair("type", type));
                // The post runs on the Timer's own thread, so this tick waits here for the reply.
                // The base URL is read from the stored application context on every tick.
                String result = HTTPUtil.httpost(context,context.getString(R.string.bss_ip) + "/service/room/heartbeat", nameValuePairArrayList);
                Log.e("userHeartbeat","userHeartbeat");

                // A null or empty reply counts as neither success nor failure, so no rejoin is
                // tried and the next tick proceeds normally.
                if(result != null && !result.equals("")){
                    JSONObject jsonObject = new JSONObject(result);
                    // A passing code deliberately does nothing; only the failure branch takes any
                    // action.
                    if (jsonObject.isNull("code") || (jsonObject.get("code") + "").equals("0")) {
                    }else{
                        // rejoin the room when the heartbeat was rejected
                        if(type.equals("2")){
                            // The rejoin reply is discarded, and the next tick runs as usual
                            // whatever the server answered.
                            HTTPUtil.httpost(context, context.getString(R.string.bss_ip) + "/service/room/userJoinRoom", list);
                        }
                    }
                }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }


    /**
     * Stops heartbeats before contacting the server: both the flag and the counter change first,
     * so tasks stop on their next tick even if the exit post then fails or throws. On success it
     * returns the reply's body as text; otherwise it returns null, toasting msg on a failure code.
     */
    public static String exitRoom(String globalId, String roomId, Context context) {
        String body = null;
        try {
            sendFlag = false;
            // After this increment, every task created earlier has an exitSeen behind exitCount.
            // For example, tasks created at 0 see a count of 1 and all stop at their next tick;
            // only tasks created after this line can keep running.
            exitCount++;
            List<NameValuePair> nameValuePairArrayList = new ArrayList<NameValuePair>();
            nameValuePairArrayList.add(new BasicNameValuePair("roomId", roomId));
            nameValuePairArrayList.add(new BasicNameValuePair("globalId", globalId));
            String result = HTTPUtil.httpost(context, context.getString(R.string.bss_ip) + "/service/room/exitRoom", nameValuePairArrayList);
            if (result != null) {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.isNull("code") || (jsonObject.get("code") + "").equals("0")) {
                body = jsonObject.get("body").toString();
                }else{
                    ToastUtils.getToastUtils().showToast(context,jsonObject.getString("msg"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * Each call creates a new Timer with its own thread. Calling this twice without an exitRoom in
     * between therefore leaves two tasks beating independently, each posting its own roomId and
     * type.
     */
    public static void roomHeartbeat(final String globalId, final String roomId, String type, Context context) {
         Timer timer = new Timer();
        // heartbeat every 30 seconds, starting after 2 seconds
        MyTimerTask task = new MyTimerTask(PublicApplication.getInstance(),roomId,globalId,type);
        task.timer = timer;
        // This is fixed-delay scheduling. The first run comes 2000 ms from now, and each later run
        // comes 30000 ms after the previous run actually started, so a slow post pushes later
        // beats back instead of bunching them together.
        timer.schedule(task,2000, 30 * 1000);
        // Set after scheduling, which still takes effect before the first run because that run
        // waits 2000 ms. Tasks started before the last exitRoom still stop at their next tick.
        sendFlag = true;

    }

    /**
     * Follows the same steps as roomHeartbeat, including a new Timer per call and resetting
     * sendFlag after scheduling.
     */
    public static void userHeartbeat(final String globalId, final String roomId, String type, Context context) {
        Timer timer = new Timer();
        // heartbeat every 30 seconds, starting after 2 seconds
        MyTimerTask task = new MyTimerTask(PublicApplication.getInstance(),roomId,globalId,type);
        task.timer = timer;
        timer.schedule(task,2000, 30 * 1000);
        sendFlag = true;
    }

    /**
     * Mixes value types in the bundle: courseId, isRegistered, grade and subject go in as ints,
     * while type is converted to a string. Whatever reads the bundle has to fetch each key with
     * the matching typed getter.
     */
    public static void applyListen(String courseId,  int isRegistered, int type,
                                   String name, String phone, int grade, int subject, CallBack<JsonElement> callBack) {
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();
        Message msg = Message.obtain(null,262256, poolObject);
        // An empty or null courseId becomes 0. Any other text must be a decimal int, because
        // Integer.parseInt throws NumberFormatException and nothing here catches it. For example,
        // "12" gives 12, but "12a" throws before the request is sent.
        bundle.putInt("courseId", TextUtils.isEmpty(courseId)?0:Integer.parseInt(courseId));
        bundle.putInt("isRegistered",isRegistered);
        bundle.putString("type",type+"");
        bundle.putString("name",name);
        bundle.putString("phone",phone);
        bundle.putInt("grade",grade);
        bundle.putInt("subject",subject);
        HttpUtil2.getInstance().httpRequest(msg,callBack);
    }
    /**
     * Unlike applyListen, every value goes into the bundle as a string, including the ints type,
     * grade and subject, so grade 7 becomes "7". The bundle is filled before Message.obtain here,
     * which works the same because the Message only keeps a reference to poolObject.
     */
    public static void getApplyListen(String globalId,String source,String price,int type,String name,String phone,int grade,int subject,CallBack<JsonElement> callBack){
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();
        bundle.putString("globalId",globalId);
        bundle.putString("source",source);
        bundle.putString("price",price);
        bundle.putString("type",(type+""));
        bundle.putString("name",name);
        bundle.putString("phone",phone);
        bundle.putString("grade",(grade+""));
        bundle.putString("subject",(subject+""));

        Message msg = Message.obtain(null,262275, poolObject);
        HttpUtil2.getInstance().httpRequest(msg,callBack);
    }
    /**
     * Sends a request under its what code without putting any parameters into the bundle.
     */
    public static void getApplyCount(CallBack<JsonElement> callBack){
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        poolObject.getData();

        Message msg = Message.obtain(null,262264, poolObject);
        HttpUtil2.getInstance().httpRequest(msg,callBack);
    }

    /**
     * Sends roomId alone under its own what code; the reply reaches callBack through HttpUtil2.
     */
    public static void selectJoinRoomByRoomId(String roomId,CallBack<JsonElement> callBack){
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();
        Message msg = Message.obtain(null,262274, poolObject);
        bundle.putString("roomId", roomId);
        HttpUtil2.getInstance().httpRequest(msg,callBack);
    }


    /**
     * Sends rows and page and returns the whole reply object on success. The parsed object is
     * returned only from inside the success branch, so a failure code falls through to null even
     * though jsonObject was already assigned.
     */
    public static JSONObject findAllRoom(Context context, String rows, String page,String globalId) {
        JSONObject jsonObject = null;
        try {
            List<NameValuePair> nameValuePairArrayList = new ArrayList<NameValuePair>();
            nameValuePairArrayList.add(new BasicNameValuePair("rows", rows));
            nameValuePairArrayList.add(new BasicNameValuePair("page", page));
            String result = HTTPUtil.httpost(context, context.getString(R.string.bss_ip) + "/service/room/findAllRoom", nameValuePairArrayList);
            if (result != null) {
                jsonObject = new JSONObject(result);
                if (jsonObject.isNull("code") || (jsonObject.get("code") + "").equals("0")) {
                    return jsonObject;
                }else{
                    ToastUtils.getToastUtils().showToast(context,jsonObject.getString("msg"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Asynchronous paging request; rows, page and globalId all go into the bundle as strings,
     * exactly as passed.
     */
    public static void getAllRoom(String rows,String page,String globalId,CallBack callBack) {
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();
        Message msg = Message.obtain(null,262164, poolObject);
        bundle.putString("rows",rows);
        bundle.putString("page",page);
        bundle.putString("globalId",globalId);
        HttpUtil2.getInstance().httpRequest(msg,callBack);
    }
    /**
     * Fills the bundle before creating the Message. The order does not matter, since the Message
     * keeps poolObject itself and every put finishes before httpRequest is called.
     */
    public static void getMyFolloWRoom(String rows,String page,String globalId,CallBack<JsonElement> callBack) {
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();
        bundle.putString("rows",rows);
        bundle.putString("page",page);
        bundle.putString("globalId",globalId);
        Message msg = Message.obtain(null,262162, poolObject);
        HttpUtil2.getInstance().httpRequest(msg,callBack);
    }
    /**
     * Asynchronous counterpart of findCourwareRecommend, carrying the same rows, page and globalId
     * keys.
     */
    public static void getCourwareRecommend(String rows,String page, String globalId,CallBack<JsonElement> callBack) {
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();
        Message msg = Message.obtain(null,262160, poolObject);
        bundle.putString("rows",rows);
        bundle.putString("page",page);
        bundle.putString("globalId",globalId);
        HttpUtil2.getInstance().httpRequest(msg,callBack);
    }
    /**
     * Posts to a courseware service path rather than a room path. It follows the same return rule
     * as findAllRoom: the reply object on success, and null on a failure code, a null reply or a
     * parse error.
     */
    public static JSONObject findCourwareRecommend(Context context, String rows, String page, String globalId) {
        JSONObject jsonObject = null;
        try {
            List<NameValuePair> nameValuePairArrayList = new ArrayList<NameValuePair>();
            nameValuePairArrayList.add(new BasicNameValuePair("rows", rows));
            nameValuePairArrayList.add(new BasicNameValuePair("page", page));
            nameValuePairArrayList.add(new BasicNameValuePair("globalId", globalId));
            String result = HTTPUtil.httpost(context, context.getString(R.string.bss_ip) + "/service/courseware/findCoursewaresRecommend", nameValuePairArrayList);
            if (result != null) {
                jsonObject = new JSONObject(result);
                if (jsonObject.isNull("code") || (jsonObject.get("code") + "").equals("0")) {
                    return jsonObject;
                }else{
                    ToastUtils.getToastUtils().showToast(context,jsonObject.getString("msg"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The parameter order here is globalId, page, rows, whereas findMyJoinRoom takes globalId,
     * rows, page. Since all three are strings, the compiler will not catch a swapped call.
     */
    public static void findMyCourware(String globalId, String page, String rows,CallBack callBack) {
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();
        Message msg = Message.obtain(null,262161, poolObject);
        bundle.putString("rows",rows);
        bundle.putString("page",page);
        bundle.putString("globalId",globalId);
        HttpUtil2.getInstance().httpRequest(msg,callBack);
    }

    /**
     * Asynchronous paging request for joined rooms, putting rows, page and globalId into the
     * bundle.
     */
    public static void findMyJoinRoom(String globalId, String rows, String page,CallBack callBack) {
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();
        Message msg = Message.obtain(null,262240, poolObject);
        bundle.putString("rows",rows);
        bundle.putString("page",page);
        bundle.putString("globalId",globalId);
        HttpUtil2.getInstance().httpRequest(msg,callBack);
    }

    /**
     * Overloaded by parameter list. This version has no roomId and toasts msg on a failure code,
     * while the five-argument version below adds roomId and stays silent on failure.
     */
    public static JSONObject findMyJoinRoom(String globalId, Context context, String rows, String page) {
        JSONObject jsonObject = null;
        try {
            List<NameValuePair> nameValuePairArrayList = new ArrayList<NameValuePair>();
            nameValuePairArrayList.add(new BasicNameValuePair("rows", rows));
            nameValuePairArrayList.add(new BasicNameValuePair("page", page));
            nameValuePairArrayList.add(new BasicNameValuePair("globalId", globalId));
            String result = HTTPUtil.httpost(context, context.getString(R.string.bss_ip) + "/service/room/findMyJoinRoom", nameValuePairArrayList);
            if (result != null) {
                jsonObject = new JSONObject(result);
                if (jsonObject.isNull("code") || (jsonObject.get("code") + "").equals("0")) {
                    return jsonObject;
                }else{
                    ToastUtils.getToastUtils().showToast(context,jsonObject.getString("msg"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same keys as findMyJoinRoom plus roomId, sent under its own what code.
     */
    public static void findMyJoinRoomById(String globalId,String roomId, String rows, String page,CallBack callBack) {
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();
        Message msg = Message.obtain(null,262228, poolObject);
        bundle.putString("rows",rows);
        bundle.putString("page",page);
        bundle.putString("globalId",globalId);
        bundle.putString("roomId",roomId);
        HttpUtil2.getInstance().httpRequest(msg,callBack);
    }
    /**
     * Sends source and orderId only; no paging keys are added.
     */
    public static void findMyContinueOrder(String orderId,String source,CallBack callBack) {
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();
        Message msg = Message.obtain(null,262192, poolObject);
        bundle.putString("source",source);
        bundle.putString("orderId",orderId);
        HttpUtil2.getInstance().httpRequest(msg,callBack);
    }
    /**
     * Uses the same endpoint as the four-argument findMyJoinRoom, with an added roomId pair. A
     * failure code returns null without any toast.
     */
    public static JSONObject findMyJoinRoom(String globalId,String roomId, Context context, String rows, String page) {
        JSONObject jsonObject = null;
        try {
            List<NameValuePair> nameValuePairArrayList = new ArrayList<NameValuePair>();
            nameValuePairArrayList.add(new BasicNameValuePair("rows", rows));
            nameValuePairArrayList.add(new BasicNameValuePair("page", page));
            nameValuePairArrayList.add(new BasicNameValuePair("globalId", globalId));
            nameValuePairArrayList.add(new BasicNameValuePair("roomId", roomId));
            String result = HTTPUtil.httpost(context, context.getString(R.string.bss_ip) + "/service/room/findMyJoinRoom", nameValuePairArrayList);
            if (result != null) {
                jsonObject = new JSONObject(result);
                if (jsonObject.isNull("code") || (jsonObject.get("code") + "").equals("0")) {
                    return jsonObject;
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends globalId alone; the reply reaches callBack through HttpUtil2.
     */
    public static void findRoomByGlobalId(String globalId,CallBack callBack) {
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();
        Message msg = Message.obtain(null,262166, poolObject);
        bundle.putString("globalId",globalId);
        HttpUtil2.getInstance().httpRequest(msg,callBack);
    }
    /**
     * Paging request keyed by globalId, with rows and page passed through as strings.
     */
    public static void findRoomForMyFriend(String globalId,String rows,String page,CallBack callBack) {
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();
        Message msg = Message.obtain(null,262165, poolObject);
        bundle.putString("rows",rows);
        bundle.putString("page",page);
        bundle.putString("globalId",globalId);
        HttpUtil2.getInstance().httpRequest(msg,callBack);
    }

    /**
     * Sends roomId to the findRoomByGlobalId path and returns the reply object on success. On a
     * failure code it toasts msg and returns null.
     */
    public static JSONObject findRoomByRoomId(String roomId, Context context) {
        JSONObject jsonObject = null;
        try {
            List<NameValuePair> nameValuePairArrayList = new ArrayList<NameValuePair>();
            nameValuePairArrayList.add(new BasicNameValuePair("roomId", roomId));
            String result = HTTPUtil.httpost(context,context.getString(R.string.bss_ip) + "/service/room/findRoomByGlobalId", nameValuePairArrayList);
            if(result!=null) {
                jsonObject = new JSONObject(result);
                if (jsonObject.isNull("code") || (jsonObject.get("code") + "").equals("0")) {
                    return jsonObject;
                }else {
                    ToastUtils.getToastUtils().showToast(context,jsonObject.getString("msg"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Asynchronous overload of findRoomByRoomId, selected when a CallBack is passed instead of a
     * Context.
     */
    public static void findRoomByRoomId(String roomId,CallBack callBack) {
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();
        Message msg = Message.obtain(null,262167, poolObject);
        bundle.putString("roomId",roomId);
        HttpUtil2.getInstance().httpRequest(msg,callBack);
    }

    /**
     * roomType is stored under the key openStyle. authCode and startTime are added only when
     * non-empty; TextUtils.isEmpty is true for both null and "", so an empty authCode leaves that
     * key out of the bundle entirely rather than sending an empty value.
     */
    public static void updateRoom(String roomId, String roomName, String roomSynopsis, String announcement, String money, String imagePath,String roomType,String authCode,String startTime,CallBack callBack) {
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();
        Message msg = Message.obtain(null,262210, poolObject);
        bundle.putString("roomId",roomId);
        bundle.putString("roomName",roomName);
        bundle.putString("roomSynopsis",roomSynopsis);
        bundle.putString("announcement",announcement);
        bundle.putString("money",money);
        bundle.putString("imagePath",imagePath);
        bundle.putString("openStyle",roomType);
        if(!TextUtils.isEmpty(authCode)) {
            bundle.putString("authCode", authCode);
        }
        if(!TextUtils.isEmpty(startTime)) {
            bundle.putString("startTime",startTime);
        }
        HttpUtil2.getInstance().httpRequest(msg,callBack);
    }

    public static JSONObject addPictures(String globalId,String roomId, String title,Context context) {
        JSONObject jsonObject = null;
        try {
            List<NameValuePair> nameValuePairArrayList = new ArrayList<NameValuePair>();
            nameValuePairArrayList.add(new BasicNameValuePair("roomId",roomId));
            nameValuePairArrayList.add(new BasicNameValuePair("globalId",globalId));
            // createTime is formatted on the device with Date.toLocaleString, so its text depends
            // on the device's locale and time zone rather than following a fixed pattern.
            nameValuePairArrayList.add(new BasicNameValuePair("createTime",new Date().toLocaleString()));
            nameValuePairArrayList.add(new BasicNameValuePair("title",title));
            String result = HTTPUtil.httpost(context, context.getString(R.string.bss_ip) +
                    "/service/room/addPictures", nameValuePairArrayList);
            if (result != null) {
                    jsonObject = new JSONObject(result);
                    if(jsonObject.isNull("code") || (jsonObject.get("code")+"").equals("0")){
                        return jsonObject;
                    }else{
                        ToastUtils.getToastUtils().showToast(context, jsonObject.getString("msg"));
                    }
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Asynchronous overload with the same four keys; createTime is taken from the device clock at
     * the moment of the call.
     */
    public static void addPictures(String globalId,String roomId, String title,CallBack callBack) {
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();
        Message msg = Message.obtain(null,262217, poolObject);
        bundle.putString("roomId",roomId);
        bundle.putString("globalId",globalId);
        bundle.putString("createTime",new Date().toLocaleString());
        bundle.putString("title",title);
        HttpUtil2.getInstance().httpRequest(msg,callBack);
    }
 /**
  * Sends picId and imagePath under its own what code.
  */
 public static void addPicturesInfo(String picId, String imagePath, CallBack callBack) {
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();
        Message msg = Message.obtain(null,262216, poolObject);
        bundle.putString("picId",picId);
        bundle.putString("imagePath",imagePath);
        HttpUtil2.getInstance().httpRequest(msg,callBack);
    }
    /**
     * Returns the parsed reply whatever its code, with no check and no toast, so callers must
     * inspect code themselves. It returns null on a null reply or a parse failure.
     */
    public static JSONObject removePicturesInfo(String id,Context context) {
        JSONObject jsonObject = null;
        try {
            List<NameValuePair> nameValuePairArrayList = new ArrayList<NameValuePair>();
            nameValuePairArrayList.add(new BasicNameValuePair("id",id));
            String result = HTTPUtil.httpost(context, context.getString(R.string.bss_ip) +
                    "/service/room/deletePicturesInfo", nameValuePairArrayList);
            if (result != null) {
                    jsonObject = new JSONObject(result);
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Sends the identifier under the key picId, whereas the Context-based overload posts it as id.
     */
    public static void removePicturesInfo(String picId,CallBack<JsonElement> callBack) {
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();
        Message msg = Message.obtain(null,262273, poolObject);
        bundle.putString("picId",picId);
        HttpUtil2.getInstance().httpRequest(msg,callBack);
    }

    /**
     * Uses the cs_ip host. Each argument is sent only when non-null, so a null page leaves the
     * page pair out entirely rather than sending the text "null". Integer values are sent as
     * decimal strings, so rows 20 becomes "20". The raw reply is returned without a code check.
     */
    public static JSONObject getChatRecord(Integer userId, String chatRoomId, Integer page, Integer rows, Context context) {
        JSONObject jsonObject = null;
        try {
            List<NameValuePair> nameValuePairArrayList = new ArrayList<NameValuePair>();
            if(userId!=null){
                nameValuePairArrayList.add(new BasicNameValuePair("userId",userId+""));
            }
            if(chatRoomId!=null){
                nameValuePairArrayList.add(new BasicNameValuePair("chatRoomId",chatRoomId+""));
            }
            if(page!=null){
                nameValuePairArrayList.add(new BasicNameValuePair("page",page+""));
            }
            if(rows!=null){
                nameValuePairArrayList.add(new BasicNameValuePair("rows",rows+""));
            }
            String result = HTTPUtil.httpost(context, context.getString(R.string.cs_ip) +
                    "/service/chatRecord/getChatRecord", nameValuePairArrayList);
            if (result != null) {
             jsonObject = new JSONObject(result);
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
    /**
     * Sends roomId, globalId, type and optionUser. It returns the reply object on success; a
     * failure code toasts msg and returns null.
     */
    public static JSONObject addRoomBlack(String globalId, String roomId,String type,String  optionUser,Context context) {
        JSONObject jsonObject = null;
        try {
            List<NameValuePair> nameValuePairArrayList = new ArrayList<NameValuePair>();
            nameValuePairArrayList.add(new BasicNameValuePair("roomId",roomId));
            nameValuePairArrayList.add(new BasicNameValuePair("globalId",globalId));
            nameValuePairArrayList.add(new BasicNameValuePair("type",type));
            nameValuePairArrayList.add(new BasicNameValuePair("optionUser",optionUser));
            String result = HTTPUtil.httpost(context, context.getString(R.string.bss_ip) +
                    "/service/room/addRoomBlack", nameValuePairArrayList);
            if (result != null) {
                jsonObject = new JSONObject(result);
                if(jsonObject.isNull("code") || (jsonObject.get("code")+"").equals("0")){
                    return jsonObject;
                }else{
                    ToastUtils.getToastUtils().showToast(context, jsonObject.getString("msg"));
                }
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Asynchronous form of addRoomBlack, putting the same four keys into the bundle.
     */
    public static void addRoomBlack2(String globalId, String roomId,String type,String  optionUser,CallBack<JsonElement> callBack) {
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();
        Message msg = Message.obtain(null,262266, poolObject);
        bundle.putString("globalId",globalId);
        bundle.putString("type",type);
        bundle.putString("roomId",roomId);
        bundle.putString("optionUser",optionUser);
        HttpUtil2.getInstance().httpRequest(msg,callBack);
    }
    /**
     * Asynchronous form of removeRoomBlack, carrying globalId and roomId.
     */
    public static void removeRoomBlack2(String globalId, String roomId,CallBack<JsonElement> callBack) {
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();
        Message msg = Message.obtain(null,262267, poolObject);
        bundle.putString("globalId",globalId);
        bundle.putString("roomId",roomId);
        HttpUtil2.getInstance().httpRequest(msg,callBack);
    }

    /**
     * Returns the reply object only when the code test passes. A failure code toasts msg, and a
     * null reply or parse error yields null silently.
     */
    public static JSONObject removeRoomBlack(String globalId, String roomId, Context context) {
        JSONObject jsonObject = null;
        try {
            List<NameValuePair> nameValuePairArrayList = new ArrayList<NameValuePair>();
            nameValuePairArrayList.add(new BasicNameValuePair("roomId",roomId));
            nameValuePairArrayList.add(new BasicNameValuePair("globalId",globalId));
            String result = HTTPUtil.httpost(context, context.getString(R.string.bss_ip) +
                    "/service/room/removeRoomBlack", nameValuePairArrayList);
            if (result != null) {
                jsonObject = new JSONObject(result);
                if(jsonObject.isNull("code") || (jsonObject.get("code")+"").equals("0")){
                    return jsonObject;
                }else{
                    ToastUtils.getToastUtils().showToast(context, jsonObject.getString("msg"));
                }
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Expects a bare JSON array as the reply, so there is no code check; a null or non-array reply
     * gives null.
     */
    public static JSONArray findRoomAnnouncementByRoomIdTop(String roomId, Context context) {
        JSONArray jsonArray = null;
        try {
            List<NameValuePair> nameValuePairArrayList = new ArrayList<NameValuePair>();
            nameValuePairArrayList.add(new BasicNameValuePair("roomId",roomId));
            String result = HTTPUtil.httpost(context, context.getString(R.string.bss_ip) +
                    "/service/room/findRoomAnnouncementByRoomIdTop", nameValuePairArrayList);
            if (result != null) {
                jsonArray = new JSONArray(result);
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }
    /**
     * Asynchronous overload that sends roomId alone under its own what code.
     */
    public static void findRoomAnnouncementByRoomIdTop(String roomId,CallBack<JsonElement> callBack) {
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();
        Message msg = Message.obtain(null,262272, poolObject);
        bundle.putString("roomId",roomId);
        HttpUtil2.getInstance().httpRequest(msg,callBack);
    }
    /**
     * Same bare-array handling as findRoomAnnouncementByRoomIdTop, posted to the non-Top path.
     */
    public static JSONArray findRoomAnnouncementByRoomId(String roomId, Context context) {
        JSONArray jsonArray = null;
        try {
            List<NameValuePair> nameValuePairArrayList = new ArrayList<NameValuePair>();
            nameValuePairArrayList.add(new BasicNameValuePair("roomId",roomId));
            String result = HTTPUtil.httpost(context, context.getString(R.string.bss_ip) +
                    "/service/room/findRoomAnnouncementByRoomId", nameValuePairArrayList);
            if (result != null) {
                jsonArray = new JSONArray(result);
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }
    /**
     * Sends the announcement id. It returns the reply on success, toasts msg and returns null on a
     * failure code, and returns null on a null reply.
     */
    public static JSONObject deleteAnnouncement(String id, Context context) {
        JSONObject jsonObject = null;
        try {
            List<NameValuePair> nameValuePairArrayList = new ArrayList<NameValuePair>();
            nameValuePairArrayList.add(new BasicNameValuePair("id",id));
            String result = HTTPUtil.httpost(context, context.getString(R.string.bss_ip) +
                    "/service/room/deleteAnnouncement", nameValuePairArrayList);
            if (result != null) {
                jsonObject = new JSONObject(result);
                if(jsonObject.isNull("code") || (jsonObject.get("code")+"").equals("0")){
                    return jsonObject;
                }else{
                    ToastUtils.getToastUtils().showToast(context, jsonObject.getString("msg"));
                }
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends title, announcement and roomId, applying the same success test, toast and null return
     * as deleteAnnouncement.
     */
    public static JSONObject insertAnnouncement(String title, String announcement, String roomId, Context context) {
        JSONObject jsonObject = null;
        try {
            List<NameValuePair> nameValuePairArrayList = new ArrayList<NameValuePair>();
            nameValuePairArrayList.add(new BasicNameValuePair("title",title));
            nameValuePairArrayList.add(new BasicNameValuePair("announcement",announcement));
            nameValuePairArrayList.add(new BasicNameValuePair("roomId",roomId));
            String result = HTTPUtil.httpost(context, context.getString(R.string.bss_ip) +
                    "/service/room/insertAnnouncement", nameValuePairArrayList);
            if (result != null) {
                jsonObject = new JSONObject(result);
                if(jsonObject.isNull("code") || (jsonObject.get("code")+"").equals("0")){
                    return jsonObject;
                }else{
                    ToastUtils.getToastUtils().showToast(context, jsonObject.getString("msg"));
                }
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Asynchronous form of insertAnnouncement, carrying the same three keys.
     */
    public static void insertAnnouncement2(String title, String announcement, String roomId,CallBack<JsonElement> callBack) {
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();
        Message msg = Message.obtain(null,262265, poolObject);
        bundle.putString("title",title);
        bundle.putString("announcement",announcement);
        bundle.putString("roomId",roomId);
        HttpUtil2.getInstance().httpRequest(msg,callBack);
    }

    /**
     * Each argument goes in under its own key, so the parameter order only matters to callers;
     * page and rows are passed through as strings.
     */
    public static void ForumByRoomId(String globalId, String page,String rows,String roomId,CallBack callBack) {
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();
        Message msg = Message.obtain(null, 262232, poolObject);
        bundle.putString("globalId",globalId);
        bundle.putString("page",page);
        bundle.putString("roomId",roomId);
        bundle.putString("rows",rows);
        HttpUtil2.getInstance().httpRequest(msg, callBack);
    }

    /**
     * IsTop is sent under the key topFlag exactly as given, with no conversion.
     */
    public static void ForumIstop(String IsTop,String id, CallBack callBack) {
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();
        Message msg = Message.obtain(null, 262214, poolObject);
        bundle.putString("id",id);
        bundle.putString("topFlag",IsTop);
        HttpUtil2.getInstance().httpRequest(msg, callBack);
    }

    /**
     * Same four keys as ForumByRoomId, sent under a different what code.
     */
    public static void PhotoByRoomId(String globalId, String page,String rows,String roomId,CallBack callBack) {
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();
        Message msg = Message.obtain(null, 262230, poolObject);
        bundle.putString("globalId",globalId);
        bundle.putString("page",page);
        bundle.putString("roomId",roomId);
        bundle.putString("rows",rows);
        HttpUtil2.getInstance().httpRequest(msg, callBack);
    }
    /**
     * Sends picId alone under its own what code.
     */
    public static void findPicturesByPicId(String picId, CallBack callBack) {
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();
        Message msg = Message.obtain(null, 262231, poolObject);
        bundle.putString("picId",picId);
        HttpUtil2.getInstance().httpRequest(msg, callBack);
    }
    /**
     * picturesId travels under the key id, and name travels under the key title.
     */
    public static void upDataPhotoAlbum(String picturesId, String name, CallBack callBack) {
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();
        Message msg = Message.obtain(null, 262229, poolObject);
        bundle.putString("id",picturesId);
        bundle.putString("title",name);
        HttpUtil2.getInstance().httpRequest(msg, callBack);
    }

    /**
     * Returns the raw parsed reply with no code check, or null on a null reply or parse error.
     */
    public static JSONObject GetSharingInfoTop(String roomId,Context context) {
        JSONObject object = null;
        try {
            List<NameValuePair> nameValuePairArrayList = new ArrayList<NameValuePair>();
            nameValuePairArrayList.add(new BasicNameValuePair("roomId",roomId));

            String result = HTTPUtil.httpost(context,context.getString(R.string.bss_ip) + "/service/roomSharing/GetSharingInfoTop", nameValuePairArrayList);
            if(result!=null){
                object = new JSONObject(result);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * The identifier is stored under the key picturesId, unlike upDataPhotoAlbum, which sends it
     * as id.
     */
    public static void deletPhotoAlbum(String picturesId,CallBack callBack) {
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();
        Message msg = Message.obtain(null, 262215, poolObject);
        bundle.putString("picturesId",picturesId);
        HttpUtil2.getInstance().httpRequest(msg, callBack);
    }

    /**
     * Catches every Exception rather than only parse errors, so any failure inside, including
     * runtime exceptions, yields null. It expects a bare JSON array as the reply.
     */
    public static JSONArray findManageById(String globalId, String roomId,Context context) {
        JSONArray jsonArray = null;
        try {
            List<NameValuePair> nameValuePairArrayList = new ArrayList<NameValuePair>();
            nameValuePairArrayList.add(new BasicNameValuePair("globalId",globalId));
            nameValuePairArrayList.add(new BasicNameValuePair("roomId",roomId));
            String result = HTTPUtil.httpost(context, context.getString(R.string.bss_ip) +
                    "/service/manage/findManageById", nameValuePairArrayList);
            if (result != null) {
                jsonArray = new JSONArray(result);
            }

        } catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * yuyue chooses which of two what codes the Message carries. The bundle keys are identical
     * either way.
     */
    public static void apptionment(String roomId, String globalId, boolean yuyue,CallBack callBack) {
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();
        Message msg = null;
        if(yuyue)
            msg = Message.obtain(null, 262208, poolObject);
        else msg = Message.obtain(null, 262209, poolObject);
        bundle.putString("globalId", globalId);
        bundle.putString("roomId", roomId);
        HttpUtil2.getInstance().httpRequest(msg,callBack);

    }

    /**
     * When yuyue is true it posts to addAppointCourseInfo, and when false to
     * deleteAppointCourseInfo, with the same two pairs. The raw reply is returned without a code
     * check, and any exception yields null.
     */
    public static JSONObject apptionment(String roomId, String globalId, boolean yuyue,Context context) {
        JSONObject jsonObject = null;
        try {
            List<NameValuePair> nameValuePairArrayList = new ArrayList<NameValuePair>();
            nameValuePairArrayList.add(new BasicNameValuePair("globalId",globalId));
            nameValuePairArrayList.add(new BasicNameValuePair("roomId",roomId));
            String result = null;
            if(yuyue)
                result = HTTPUtil.httpost(context,context.getString(R.string.bss_ip) +
                    "/service/appoint/addAppointCourseInfo", nameValuePairArrayList);
             else result = HTTPUtil.httpost(context,context.getString(R.string.bss_ip) +
                    "/service/appoint/deleteAppointCourseInfo", nameValuePairArrayList);
            if (result != null) {
                jsonObject = new JSONObject(result);
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * The int page and rows are converted to decimal strings, so page 1 becomes "1", before being
     * put into the bundle.
     */
    public static void findAppointmentInfo(String roomId, int page, int rows,CallBack callBack) {
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();
        Message msg = Message.obtain(null, 262200, poolObject);
        bundle.putString("roomId",roomId);
        bundle.putString("rows",rows+"");
        bundle.putString("page",page+"");
        HttpUtil2.getInstance().httpRequest(msg, callBack);
    }

    /**
     * Same paging conversion as findAppointmentInfo, but keyed by globalId instead of roomId.
     */
    public static void findAppointmentforInfo(String globalId, int page, int rows,CallBack callBack) {
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();
        Message msg = Message.obtain(null, 262163, poolObject);
        bundle.putString("rows",rows+"");
        bundle.putString("page",page+"");
        bundle.putString("globalId",globalId);
        HttpUtil2.getInstance().httpRequest(msg, callBack);
    }

    /**
     * Sends roomId and globalId under its own what code.
     */
    public static void findOneAppointmentInfo(String roomId, String globalId,CallBack callBack) {
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();
        Message msg = Message.obtain(null, 262233, poolObject);
        bundle.putString("roomId",roomId);
        bundle.putString("globalId",globalId);
        HttpUtil2.getInstance().httpRequest(msg, callBack);
    }

    /**
     * Returns the raw parsed reply for the authCode check without reading code, so callers decide
     * success themselves. Any exception yields null.
     */
    public static JSONObject checkAuthCode(String authCode, String roomId,Context context){
        JSONObject jsonObject = null;
        try {
            List<NameValuePair> nameValuePairArrayList = new ArrayList<NameValuePair>();
            nameValuePairArrayList.add(new BasicNameValuePair("roomId",roomId));
            nameValuePairArrayList.add(new BasicNameValuePair("authCode",authCode));
            String result = HTTPUtil.httpost(context, context.getString(R.string.bss_ip) +
                    "/service/room/checkAuthCode", nameValuePairArrayList);
            if (result != null) {
                jsonObject = new JSONObject(result);
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Sends roomId alone and returns the raw parsed reply, or null on a null reply or any
     * exception.
     */
    public static JSONObject findManageByRoomId(String roomId,Context context) {
        JSONObject jsonObject = null;
        try {
            List<NameValuePair> nameValuePairArrayList = new ArrayList<NameValuePair>();
            nameValuePairArrayList.add(new BasicNameValuePair("roomId",roomId));
            String result = HTTPUtil.httpost(context, context.getString(R.string.bss_ip) +
                    "/service/manage/findManageByRoomId", nameValuePairArrayList);
            if (result != null) {
                jsonObject = new JSONObject(result);
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Puts rows, page, coursewareName, roomId and globalId into the bundle, passing each through
     * unchanged.
     */
    public static void findCourwareByRoom(String rows,String page, String coursewareName, String roomId,String globalId,CallBack callBack) {
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();
        Message msg = Message.obtain(null, 262196, poolObject);
        bundle.putString("rows",rows);
        bundle.putString("page",page);
        bundle.putString("coursewareName",coursewareName);
        bundle.putString("roomId",roomId);
        bundle.putString("globalId",globalId);
        HttpUtil2.getInstance().httpRequest(msg, callBack);
    }

    /**
     * Fixes paging at page "1" with rows "1000", so one request asks for up to the first thousand
     * rows and callers have no way to page further.
     */
    public static void findUserXQ(String roomId, String globalId,CallBack callBack) {
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();
        Message msg = Message.obtain(null, 262182, poolObject);
        bundle.putString("roomId",roomId);
        bundle.putString("globalId",globalId);
        bundle.putString("rows","1000");
        bundle.putString("page","1");
        HttpUtil2.getInstance().httpRequest(msg, callBack);
    }

    /**
     * Sends globalId alone under its own what code.
     */
    public static void findClassXQ( String globalId,CallBack callBack) {
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();
        Message msg = Message.obtain(null, 262183, poolObject);
        bundle.putString("globalId",globalId);
        HttpUtil2.getInstance().httpRequest(msg, callBack);
    }
    /**
     * Fixes paging at page "1" with rows "100", so only the first hundred rows are requested.
     */
    public static void findXQInfo(String roomId, String globalId, CallBack callBack) {
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();
        Message msg = Message.obtain(null, 262181, poolObject);
        bundle.putString("globalId",globalId);
        bundle.putString("roomId",roomId);
        bundle.putString("rows","100");
        bundle.putString("page","1");
        HttpUtil2.getInstance().httpRequest(msg, callBack);
    }


    /**
     * Posts to the cds_ip host and returns the raw parsed reply with no code check, or null on a
     * null reply or parse error.
     */
    public static JSONObject findMessageInfo(Context context, String rows, String page, String globalId) {

        JSONObject jsonObject = null;

        try {
            List<NameValuePair> nameValuePairArrayList = new ArrayList<NameValuePair>();
            nameValuePairArrayList.add(new BasicNameValuePair("globalId", globalId));
            nameValuePairArrayList.add(new BasicNameValuePair("rows", rows));
            nameValuePairArrayList.add(new BasicNameValuePair("page", page));

            String result = HTTPUtil.httpost(context, context.getString(R.string.cds_ip) + "/service/notificationInfo/findNotificationInfoPage", nameValuePairArrayList);
            if (result != null) {
                jsonObject = new JSONObject(result);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;

    }

    /**
     * Sends the id under its own what code; the reply reaches callBack through HttpUtil2.
     */
    public static void deletMessageInfo(String id, CallBack callBack) {
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();
        Message msg = Message.obtain(null, 262227, poolObject);
        bundle.putString("id",id);
        HttpUtil2.getInstance().httpRequest(msg, callBack);
    }
    /**
     * Passes null as the callback, so the caller gets no result from this request.
     */
    public static void addPlayCount(String id ) {
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();
        Message msg = Message.obtain(null, 262254, poolObject);
        bundle.putString("id",id);
        HttpUtil2.getInstance().httpRequest(msg, null);
    }

    /**
     * Context-based overload that returns the raw parsed reply, or null on a null reply or parse
     * error.
     */
    public static JSONObject addPlayCount(Context context,String id) {
        JSONObject jsonObject = null;
        try {
            List<NameValuePair> nameValuePairArrayList = new ArrayList<NameValuePair>();
            nameValuePairArrayList.add(new BasicNameValuePair("id", id));
            String result = HTTPUtil.httpost(context, context.getString(R.string.bss_ip) + "/service/courseware/addPlayCount", nameValuePairArrayList);
            if (result != null) {
                jsonObject = new JSONObject(result);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;

    }

    /**
     * Sends globalId, roomId, id, rows and page, each as the string passed in.
     */
    public static void getDynamicInfo(String globalId, String roomId,String id, String rows, String page,CallBack callBack) {
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();
        Message msg = Message.obtain(null, 262201, poolObject);
        bundle.putString("globalId",globalId);
        bundle.putString("roomId",roomId);
        bundle.putString("id",id);
        bundle.putString("rows",rows);
        bundle.putString("page",page);
        HttpUtil2.getInstance().httpRequest(msg, callBack);
    }

    /**
     * A one-off heartbeat sent through HttpUtil2 with the same three fields MyTimerTask posts. It
     * neither reads nor changes sendFlag or exitCount, so it is unaffected by exitRoom.
     */
    public static void sendHeatBeat(String globalId, String roomId, String type,CallBack callBack){
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();
        Message msg = Message.obtain(null, 262168, poolObject);
        bundle.putString("roomId",roomId);
        bundle.putString("globalId",globalId);
        bundle.putString("type",type);
        HttpUtil2.getInstance().httpRequest(msg, callBack);
    }

    public void write() {}
}
