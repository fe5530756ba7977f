/*
 * Watches the user's joined rooms for new forum topics and photos, and notifies registered targets
 * when either changes. setInfo stores the user id and looks up the joined rooms. Each room id gets
 * an empty ClassSpaceData entry, and message 6 starts a poll that requests topic and photo data
 * for every room every two minutes. Replies return on the handler as messages 1 and 2, with the
 * room id in arg1 and the body string in obj. The first body for a room is only stored; a later
 * body that differs sends code 1048578 to all targets and replaces it.
 */
package com.easemob.xxdd.controller;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.data.RoomData;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.util.ToastUtils;
import com.google.gson.JsonElement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainController extends SimpleNotifier{

    /**
     * Cleared by onDestroy; each request uses the value current when it runs.
     */
    public String globalId = "";

    public MainController(){
    }

    /**
     * Keyed by room id; entries are added by getMyJoinRoom and never removed in this class.
     */
    public SparseArray<ClassSpaceData> list = new SparseArray<>();

    /**
     * Last seen topic and photo bodies for one room; both stay null until the first reply.
     */
    public class ClassSpaceData {
        //最新数据
        String mTopicLast;
        String mPhotoLast;
    }

    /**
     * Stops polling and pending retries; entries in list are kept.
     */
    public void onDestroy() {
        h.removeCallbacksAndMessages(null);
        globalId = "";
    }

    public Handler h = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try{
                        String jsonString = (String)msg.obj;
                        int roomId = msg.arg1;
                        // list.get returns null for an unknown room; the exception that follows is
                        // swallowed, so the message is ignored.
                        String mTopicLast = list.get(roomId).mTopicLast;
                        // Example: the first body "[]" is stored silently; a later, different body
                        // notifies targets and becomes the new baseline; the same body again does
                        // nothing.
                        if (TextUtils.isEmpty(mTopicLast)){
                            //为空 则赋值数据
                            list.get(roomId).mTopicLast = jsonString;
                        }else if (!mTopicLast.equals(jsonString)){
                            //更新数据
                            Message message = Message.obtain(null, 1048578);
                            // Targets receive only the code, not the room or the data.
                            notifyAllTargets(message);
                            list.get(roomId).mTopicLast = jsonString;
                        }
                    }catch (Exception ignored) {
                    }
                    break;

                case 2:
                    try {
                        String jsonString = (String)msg.obj;
                        int roomId = msg.arg1;
                        String last = list.get(roomId).mPhotoLast;
                        if (TextUtils.isEmpty(last)) {
                            list.get(roomId).mPhotoLast = jsonString;
                        }else if (!last.equals(jsonString)) {
                            //不一致 更新
                            Message message = Message.obtain(null, 1048578);
                            notifyAllTargets(message);
                            list.get(roomId).mPhotoLast = jsonString;
                        }
                    }catch (Exception ignored){}
                    break;

                case 5:
                    getMyJoinRoom();
                    break;

                case 6:
                    // Requests are asynchronous; their replies arrive later as messages 1 and 2.
                    for (int i = 0; i < list.size(); i++) {
                        int roomId = list.keyAt(i);
                        getTopicData(roomId + "");
                        getPhotoData(roomId + "");
                    }
                    //两分钟
                    h.sendEmptyMessageDelayed(6, 120000L);
                    // Six messages each 120000 ms apart make a twelve-minute cycle count of six
                    // polls.
                    break;
            }
        }
    };

    /**
     * Runs the lookup on the caller's thread, since findMyJoinRoom returns its result directly.
     * Each call with rooms found posts another message 6, which starts another two-minute chain
     * next to any existing one.
     */
    public void setInfo(String globalId) {
        this.globalId = globalId;
        getMyJoinRoom();
    }

    /**
     * A null reply, a nonzero code or an exception each schedule message 5 to retry in two
     * minutes.
     */
    private void getMyJoinRoom() {
        try {
            JSONObject jsonObject = RoomData.findMyJoinRoom(globalId, PublicApplication.getInstance(), "10", "1");
            if (jsonObject == null) {
                h.sendEmptyMessageDelayed(5, 120000L);
                return;
            }
            // isNull is true for a missing key or a JSON null, so both count as success.
            if (jsonObject.isNull("code") || jsonObject.get("code").toString().equals("0")) {
                JSONArray jsonArray = (JSONArray) jsonObject.get("rows");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
                    // Rows without roomId are skipped; put replaces an existing entry with an
                    // empty one, so that room's stored bodies start over.
                    if (jsonObject2.has("roomId")) {
                        list.put(jsonObject2.getInt("roomId"), new ClassSpaceData());
                    }
                }
                // If no rooms are found, there is neither a poll nor a retry.
                if (list.size() > 0) {
                    h.sendEmptyMessage(6);
                }
            } else {
                h.sendEmptyMessageDelayed(5, 120000L);
            }
        } catch (Exception e) {
            h.sendEmptyMessageDelayed(5, 120000L);
        }
    }

    private void getTopicData(final String roomId) {
        RoomData.ForumByRoomId(globalId, "1", "10", roomId, new CallBack<JsonElement>() {
            @Override
            public void onCallBack(JsonElement obj) {
                try {
                    if(obj!=null){
                        JSONObject jsonObject = new JSONObject(obj.toString());
                        // A reply without sendFlag has its msg shown as a toast and is not
                        // forwarded; if msg is absent, getString throws into the catch.
                        if(!jsonObject.has("sendFlag")){
                            ToastUtils.getToastUtils().showToast(PublicApplication.getInstance(), jsonObject.getString("msg"));
                        }else{
                            String results = "";
                            if (jsonObject.has("body"))
                                results = jsonObject.getString("body");
                            // arg1 carries the room id so the handler can find the room's entry.
                            h.sendMessage(Message.obtain(null, 1, Integer.parseInt(roomId), 0,results));
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Errors are dropped; the next two-minute poll asks again.
            @Override
            public void onError(String error) {
            }
        });
    }

    private void getPhotoData(final String roomId) {
        RoomData.PhotoByRoomId(globalId, "1", "20", roomId, new CallBack<JsonElement>() {
            @Override
            public void onCallBack(JsonElement obj) {
                try {
                    if(obj!=null){
                        // Unlike topics, photo replies are forwarded without a sendFlag check.
                        JSONObject jsonObject = new JSONObject(obj.toString());
                        String results = "";
                        if (jsonObject.has("body"))
                            results = jsonObject.getString("body");
                        h.sendMessage(Message.obtain(null, 2, Integer.parseInt(roomId), 0,results));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }


}
