/*
 * Opens a TCP connection on a background thread, sends a subscribe command in RESP framing (an
 * array of length-prefixed bulk strings) using the user's globalId, and reads replies line by
 * line. Lines that start with "{" are parsed as JSON. Their typeId string picks a chat category,
 * and the raw JSON goes onto the RxBus inside a pooled object. The socket field is shared by the
 * reader thread and close(), and each connect closes the previous socket first.
 */
package com.easemob.xxdd.rx.socket;

import android.content.Context;
import android.os.Message;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.rx.BaseRxBus;
import com.easemob.xxdd.rx.EventType;
import com.easemob.xxdd.rx.Model;
import com.easemob.xxdd.rx.parcelabledata.ParcelablePoolObject;
import com.easemob.xxdd.util.FileUtils;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;

/**
 * 聊天连接: 以登录用户 (userinfo 中的 globalId) 订阅自己的频道, 把收到的文字、图片、语音、礼物消息
 * 以 Message(CHAT_TYPE, 消息类别, typeId, 池对象 {"chat_msg": json}) 发到 RxBus
 */
public class ChatMessageRouter {

    private final int typeId;
    private Socket socket;

    public ChatMessageRouter(int typeId) {
        this.typeId = typeId;
    }

    public void connect(final String host, final int port) {
        // globalId is read once, on the caller's thread, when connect runs. A later change of user
        // needs another connect.
        final String globalId = PublicApplication.appContext
                .getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("globalId", "");
        new Thread() {
            @Override
            public void run() {
                Socket s = null;
                try {
                    FileUtils.closeQuietly(socket);
                    socket = s = new Socket(host, port);
                    OutputStream os = s.getOutputStream();
                    // Each bulk string is prefixed by its UTF-8 byte length, not its char count.
                    // For a globalId of "12345" that prefix is $5, and the command name is 10
                    // bytes, hence $10. The array holds three items: the command, then globalId
                    // twice.
                    String command = "*3\r\n$10\r\nsubscribex\r\n$" + globalId.getBytes("UTF-8").length + "\r\n" + globalId
                            + "\r\n$" + globalId.getBytes("UTF-8").length + "\r\n" + globalId + "\r\n";
                    os.write(command.getBytes("UTF-8"));
                    os.flush();
                    BufferedReader br = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
                    String line;
                    while ((line = br.readLine()) != null) {
                        // Protocol lines such as "*3" or "$5" are skipped; only JSON object lines
                        // are routed.
                        if (line.startsWith("{")) {
                            route(line);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closes only this thread's own socket s, so an older thread ending after a
                    // reconnect cannot close the newer connection.
                    FileUtils.closeQuietly(s);
                }
            }
        }.start();
    }

    /** Closes the connection; its reader then ends. */
    public void close() {
        FileUtils.closeQuietly(socket);
    }

    private void route(String json) {
        int kind;
        try {
            // typeId is compared as a string. optString yields "" when the field is missing, which
            // lands in default and drops the message. Malformed JSON and unlisted codes such as
            // "30" are dropped the same way.
            switch (new JSONObject(json).optString("typeId")) {
                case "0":
                    kind = EventType.CHAT_TYPE_TXT_MSG;
                    break;
                case "10":
                    kind = EventType.CHAT_TYPE_IMAGE_MSG;
                    break;
                case "20":
                    kind = EventType.CHAT_TYPE_RECORD_MSG;
                    break;
                case "50":
                    kind = EventType.CHAT_TYPE_GIFT_MSG;
                    break;
                default:
                    return;
            }
        } catch (Exception e) {
            return;
        }
        ParcelablePoolObject obj = Model.peekInstance().getPoolObject();
        obj.getData().putString("chat_msg", json);
        // The chat category goes in arg1 and this router's typeId in arg2, which MessageHandler
        // subscribers compare against getTypeId.
        BaseRxBus.getInstance().send(Message.obtain(null, EventType.CHAT_TYPE, kind, typeId, obj));
    }
}
