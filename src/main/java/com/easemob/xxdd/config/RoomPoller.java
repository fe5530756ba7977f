/*
 * Polls the user's joined rooms and watches each room's title and notice for changes. setRoomId
 * loads the room list. When rooms exist, message 6 starts a two-minute cycle of RoomFetchThread
 * and ChatFetchThread per room, and PollHandler compares their results with the stored entries. A
 * failed load is retried through message 5 two minutes later. clearPolling removes pending
 * messages and forgets all rooms.
 */
package com.easemob.xxdd.config;

import android.os.Handler;
import android.util.SparseArray;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.api.RoomApi;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 轮询房间状态
 */
public class RoomPoller extends ListenerBroadcaster {

    public class RoomEntry {
        String title;
        String notice;
    }

    /**
     * Passed as the first argument of every RoomApi call here; reset to empty by clearPolling.
     */
    public String roomId = "";

    /**
     * k:roomId
     * v:RoomEntry
     */
    public SparseArray<RoomEntry> rooms = new SparseArray<>();

    /**
     * The Handler binds to the Looper of the thread that constructs the poller, so that thread
     * must have one.
     */
    public Handler pollHandler = new PollHandler(this);

    public void clearPolling() {
        //清除handler里的所有Message
        pollHandler.removeCallbacksAndMessages(null);
        // Threads still running may post afterwards; PollHandler ignores those because their
        // entries are gone.
        rooms.clear();
        roomId = "";
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
        fetchRooms();
    }

    void fetchRooms() {
        try {
            // Runs the request on the calling thread; when reached through message 5, that is the
            // handler's thread.
            JSONObject object = RoomApi.findMyJoinRooms(roomId, PublicApplication.getInstance(), "10", "1");
            if (object == null) {
                pollHandler.sendEmptyMessageDelayed(5, 120000);
                return;
            }
            // A missing or null code counts as success. Any code other than "0", such as "-1",
            // schedules a retry.
            if (!object.isNull("code") && !object.get("code").toString().equals("0")) {
                pollHandler.sendEmptyMessageDelayed(5, 120000);
                return;
            }
            JSONArray roomArray = (JSONArray) object.get("rows");
            for (int i = 0; i < roomArray.length(); ++i) {
                JSONObject roomObject = (JSONObject) roomArray.get(i);
                if (roomObject.has("roomId")) {
                    // Existing entries are replaced with empty ones, so the next title and notice
                    // fetched are stored without a broadcast.
                    rooms.put(roomObject.getInt("roomId"), new RoomEntry());
                }
            }
            // With no rooms, no retry is scheduled, and polling stays idle until setRoomId is
            // called again.
            if (rooms.size() > 0) {
                pollHandler.sendEmptyMessage(6);
            }
        } catch (Exception e) {
            // Any parse failure, such as a missing rows array, retries in two minutes.
            pollHandler.sendEmptyMessageDelayed(5, 120000);
        }
    }

    void fetchRoomInfo(String roomId) {
        RoomFetchThread thread = new RoomFetchThread(this, roomId);
        thread.start();
    }

    void fetchRoomMembers(String roomId) {
        ChatFetchThread thread = new ChatFetchThread(this, roomId);
        thread.start();
    }

}
