/*
 * Keeps one chat-room subscription per process: subscribeRoom starts a SubscribeThread that reads
 * the room over the shared socket, ReconnectHandler restarts it on message 1, and disconnect ends
 * it. The socket, roomId and the stopRequested and subscribed flags are shared with those two
 * classes.
 */
package com.easemob.xxdd;

import android.os.Handler;

import com.easemob.xxdd.chat.ChatRoom;

import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PublicRoomChat {
    protected static final String TAG = "JoinPublicRoomChat";
    Thread socketThread;
    Socket socket;
    protected boolean stopRequested = false;
    boolean subscribed = false;
    public String startTime;
    public String roomId;
    public Handler handler;

    public void disconnect() {
        try {
            subscribed = false;
            stopRequested = true;
            // Removing all pending messages drops any reconnect already queued, and
            // subscribed=false stops the reading thread from queueing new ones.
            handler.removeCallbacksAndMessages(null);
            if (null != socket && !socket.isClosed()) {
                socket.close();
                socket = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static PublicRoomChat instance = null;

    public static PublicRoomChat getInstance() {
        if (instance == null) {
            instance = new PublicRoomChat();
        }
        return instance;
    }

    public PublicRoomChat() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        startTime = sdf.format(new Date());
        roomId = "";

        handler = new ReconnectHandler(this);
    }

    public void subscribeRoom(String roomId) {
        handler.removeCallbacksAndMessages(null);
        subscribed = true;
        // SubscribeThread keeps reading only while stopRequested is true, so the flag is set
        // before the thread starts; the thread connects only when socket is still null.
        stopRequested = true;
        this.roomId = roomId;
        socketThread = new SubscribeThread(this, roomId);
        socketThread.start();

        ChatRoom.sendMsg(startTime, "100000", roomId);
    }
}
