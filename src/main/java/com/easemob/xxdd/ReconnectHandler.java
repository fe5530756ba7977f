/*
 * On message 1, ends the current read loop, closes and clears the socket and subscribes to the
 * same room again; other message codes are ignored.
 */
package com.easemob.xxdd;

import android.os.Handler;
import android.os.Message;

class ReconnectHandler extends Handler {
    final PublicRoomChat chat;

    ReconnectHandler(PublicRoomChat chat) {

        this.chat=chat;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            if (chat.socketThread.isAlive()) {
                chat.stopRequested = false;
            }
            // The socket must end up null, or the new SubscribeThread returns without connecting.
            if (null != chat.socket && !chat.socket.isClosed()) {
                try {
                    chat.socket.close();
                    chat.socket = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            chat.subscribeRoom(chat.roomId);
        }
    }
}
