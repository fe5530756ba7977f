/*
 * Reads one room on a background thread: when the shared socket is unset it connects, sends a
 * single subscribe command for the room and reads the replies line by line until the stream ends
 * or stopRequested turns false. A matching room message sends message 1 to the application's
 * handler. End of stream or any exception, while still subscribed, queues message 1 on the chat's
 * ReconnectHandler after 500 ms.
 */
package com.easemob.xxdd;

import com.easemob.xxdd.chat.ChatRoom;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;

import org.json.JSONObject;

class SubscribeThread extends Thread {
    final PublicRoomChat chat;
    private final String roomId;

    SubscribeThread(PublicRoomChat chat, String roomId) {
        this.chat=chat;
        this.roomId = roomId;
    }

    @Override
    public void run() {
        if (null == chat.socket) {
            try {
                // 连接上服务器
                chat.socket = new Socket(ChatRoom.SOCKET_IP, ChatRoom.SOCKET_PORT);
                OutputStream os = chat.socket.getOutputStream();
                PrintWriter out = new PrintWriter(os);

                // A three-part array of length-prefixed strings; for roomId "abc" the middle part
                // is "$3\r\nabc\r\n", with the length counted in chars.
                final String SYS_CLOSE = "*3\r\n"
                        + "$10\r\n"
                        + "subscribex\r\n"
                        + "$" + roomId.length() + "\r\n"
                        + roomId + "\r\n"
                        + "$6\r\n"
                        + "100000" + "\r\n";
                out.write(SYS_CLOSE);
                out.flush();

                InputStream in = chat.socket.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(in));
                String line = null;
                int count = 0;
                while (true) {
                    line = br.readLine();
                    if (null == line) {
                        break;
                    }
                    if (!chat.stopRequested) {
                        break;
                    }
                    // A "*5" line restarts the counter, so the tenth line after it is parsed as
                    // JSON. Before any "*5" the count runs from the first line read, and a
                    // non-JSON line at that point ends in the catch.
                    if (line.equals("*5")) {
                        count = 0;
                    }
                    if (count == 10) {
                        JSONObject msgObj = new JSONObject(line);
                        // Content equal to chat.startTime, the value subscribeRoom sends with
                        // ChatRoom.sendMsg, is skipped.
                        if (roomId.equals(msgObj.get("sendUserId") + "") && !chat.startTime.equals(msgObj.get("content"))) {
                            PublicApplication instance = PublicApplication.getInstance();
                            instance.handler.sendEmptyMessage(1);
                        }
                    }
                    count++;
                }
                // The server closed the link: subscribe again, as after an error.
                if (null == line && chat.subscribed) {
                    chat.handler.sendEmptyMessageDelayed(1, 500);
                }
            } catch (Exception e) {
                if (chat.subscribed) {
                    chat.handler.sendEmptyMessageDelayed(1, 500);
                }
                e.printStackTrace();
            }
        }
    }
}
