/*
 * Keeps one long-lived subscription connection to a chat server and sends outgoing messages over
 * short-lived connections, all framed as RESP-style arrays of length-prefixed bulk strings.
 * reSetChatSocket splits "host:port" into the static SOCKET_IP and SOCKET_PORT. It then starts a
 * background thread that sends a subscribex request and forwards each received payload to the
 * activity's cp handler, retrying through reconnectHandler after failures. Every sender method
 * opens a new connection to those static address fields, writes one publishx request and closes
 * it, so they rely on a ChatRoom having been set up first. getChatRoomHistory pages through stored
 * records and posts only ones not seen before.
 */
package com.easemob.xxdd.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.easemob.xxdd.activity.RoomMainActivity;
import com.easemob.xxdd.api.RoomApi;
import com.easemob.xxdd.util.FileUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatRoom {
    /**
     * Static so the static senders can reach the server; overwritten by every reSetChatSocket
     * call, so the most recently set up ChatRoom decides where all senders connect.
     */
    public static String SOCKET_IP="";
    public static int SOCKET_PORT = 0;
    /**
     * Volatile because the reader thread polls it while other threads change it: reSetChatSocket
     * sets it before starting the thread, and closeSocket clears it to stop the read loop and to
     * suppress reconnects.
     */
    volatile boolean socketStart = false;
    /**
     * Written by the reader thread, its catch block and closeSocket; reconnectHandler treats null
     * as meaning there is no live connection.
     */
    volatile Socket socket;
    String roomId;
    String globalId;
    RoomMainActivity room;
    String socketIp;
    /**
     * Counts forwarded chat payloads toward the next announcement in isAddSystem; cleared whenever
     * the reader thread fails.
     */
    public int mSystemCount = 0;
    /**
     * Consecutive reconnect attempts, capped at 5 in the reader thread's catch and reset to 0 once
     * a subscription request has been written, so a later drop gets a fresh budget of 5 retries.
     */
    int resetCount = 0;
    private Random mRandom = new Random();
    /**
     * True until the first subscription request has been flushed; the instance sendMsg2Single
     * spins on it. This class never sets it back to true, so later reconnects do not block
     * senders.
     */
    boolean subscribePending = true;
    /**
     * Built with the no-argument Handler constructor, so messages are handled on the Looper of the
     * thread that created this ChatRoom rather than on the failed reader thread.
     */
    Handler reconnectHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Reconnects only while no socket is set; the failing thread nulls it before posting
            // this message.
            if (socket == null) {
                reSetChatSocket(roomId, globalId, room, socketIp);
            }
        }
    };

    /**
     * context must be a RoomMainActivity, because reSetChatSocket casts it.
     */
    public ChatRoom(String roomId, String globalId, Context context, String socketIp) {
        reSetChatSocket(roomId, globalId, context, socketIp);
    }

    /**
     * Expects socketIp as "host:port". Input without a colon makes ipAdress[1] throw
     * ArrayIndexOutOfBoundsException, and a non-numeric port throws NumberFormatException, both on
     * the caller's thread before any connection starts. The method returns at once; connecting,
     * subscribing and reading all run on a new thread.
     */
    public void reSetChatSocket(final String roomId, final String globalId, Context context, String socketIp) {
        this.roomId = roomId;
        this.globalId = globalId;
        this.socketIp = socketIp;

        String[] ipAdress = socketIp.split(":");
        SOCKET_IP = ipAdress[0];
        SOCKET_PORT = Integer.parseInt(ipAdress[1]);
        // Set before the thread starts, so the read loop and the retry logic see the room as
        // active.
        socketStart = true;
        room = (RoomMainActivity)context;

        Thread writeAndReadThread = new Thread() {
            public void run() {
                try {
                    // Blocking connect, which is why it runs off the calling thread.
                    socket = new Socket(SOCKET_IP, SOCKET_PORT);
                    // If closeSocket ran while connect was blocking, it found no socket to close,
                    // so the new one is closed here instead.
                    if(!socketStart){
                        closeSocket();
                        return;
                    }
                    OutputStream os = socket.getOutputStream();  
                    PrintWriter pw = new PrintWriter(os);
                    StringBuilder sb = new StringBuilder();
                    // Subscription request as a 3-element array: "*3", then each element as
                    // "$<length>" followed by its text. "$10" is the length of "subscribex",
                    // followed by globalId and roomId; for example, globalId "1234" is sent as
                    // "$4\r\n1234\r\n".
                    sb.append("*3"+"\r\n");
                    sb.append("$10"+"\r\n");
                    sb.append("subscribex"+"\r\n");
                    sb.append("$"+globalId.length()+"\r\n");
                    sb.append(globalId+"\r\n");
                    sb.append("$"+roomId.length()+"\r\n");
                    sb.append(roomId+"\r\n");
                    pw.write(sb.toString());  
                    pw.flush();
                    String info = null;  
                    InputStream in = socket.getInputStream();
                    BufferedReader br = new BufferedReader(new InputStreamReader(in));
                    // Reached only after the request has been flushed, so senders waiting in
                    // sendMsg2Single are released once the server has been asked to subscribe.
                    subscribePending = false;
                    resetCount = 0;//重置成功则将次数归零
                    int lineNum = 0;
                    // Ends when the server closes the stream (readLine returns null) or
                    // socketStart is cleared. The flag is checked only after a line arrives, so a
                    // blocked read is ended by closeSocket closing the socket.
                    while ((info = br.readLine()) != null && socketStart){
                        if(info.equals("*5")){
                            lineNum = 0;
                        }
                        // Empty payloads are skipped, and room is checked because closeSocket sets
                        // it to null.
                        if(lineNum == 10 && !info.equals("") && room != null){
                            Message chatMsg = Message.obtain();
                            // what = 4 marks a live chat payload for the activity's cp handler;
                            // obj is the raw text of the fifth element.
                            chatMsg.what = 4;
                            chatMsg.obj = info;
                            room.cp.sendMessage(chatMsg);
                            isAddSystem();
                        }
                        lineNum++;
                    }
                }  catch (Exception e) {
                    // Any exception ends up here, including the one thrown when closeSocket closes
                    // the socket during readLine; the announcement counter restarts.
                    mSystemCount = 0;
                    // Retries only while the room is still active and fewer than 5 consecutive
                    // attempts have been made. The retry happens on reconnectHandler, which calls
                    // reSetChatSocket and so starts a fresh thread.
                    if(socketStart && resetCount < 5){
                        resetCount++;
                        FileUtils.closeQuietly(socket);
                        // Nulling it is what lets reconnectHandler go ahead.
                        socket = null;
                        reconnectHandler.sendEmptyMessage(1);
                    }
                    e.printStackTrace();
                }
            }
        };
        writeAndReadThread.start();
    }

    /**
     * Called after each forwarded chat payload. Calls that bring the count to 1 through 8 only
     * increment it; the call that reaches 9 resets it to 0 and posts one announcement picked at
     * random from room.announcements. The announcement is sent as what = -1 with an org.json
     * JSONObject built from fastjson output. With no announcements, the counter still resets and
     * nothing is posted.
     */
    final void isAddSystem(){//处理系统消息
        mSystemCount ++;
        if(mSystemCount >= 9){
            mSystemCount = 0;
            if(room != null && room.announcements.size() > 0){
                try {
                    String announcement = JSON.toJSONString(
                            room.announcements.get(mRandom.nextInt(room.announcements.size())));
                    JSONObject obj = new JSONObject(announcement);
                    Message msg = Message.obtain(null, -1, obj);
                    room.cp.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Clears socketStart first, so the reader thread neither keeps reading nor schedules a
     * reconnect. Closing the socket then unblocks a pending readLine with an exception. room is
     * released only if close succeeds; if no socket exists yet, only the flag changes and the
     * connect path closes the socket itself.
     */
    public void closeSocket(){
        socketStart = false;
        if(socket != null){
            try {
                socket.close();
                socket = null;
                room = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Publishes one chat message to roomId over a new connection and returns true once the bytes
     * are flushed; no reply is read. Sender name, image and globalId come from the
     * SharedPreferences. The sendUserId argument is stored under acceptUsername, and giftCount,
     * acceptUsername and acceptUserId are added only when non-null. Any exception, such as a
     * stored globalId that Integer.parseInt rejects, returns false.
     */
    public static boolean sendChatMsg(SharedPreferences sp,String typeId,String content,String roomId,String giftCount,String sendUserId,String acceptUserId,String voiceSeconds,String sendUserRole){
        Socket socket = null;
        try{
            socket = new Socket(SOCKET_IP,SOCKET_PORT);
            String globalId = sp.getString("globalId", "");
            OutputStream os = socket.getOutputStream();
            PrintWriter pw = new PrintWriter(os);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("content",content);
            // The timestamp is the device's local time, formatted in the default time zone.
            jsonObject.put("msgSendTime",new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            jsonObject.put("typeId",typeId);
            jsonObject.put("sendUserRole",sendUserRole);
            jsonObject.put("sendUsername",sp.getString("nickName", ""));
            jsonObject.put("sendUserImg",sp.getString("imagePath", ""));
            jsonObject.put("voiceSeconds",voiceSeconds);
            jsonObject.put("sendUserId",Integer.parseInt(globalId));
            jsonObject.put("roomId",roomId);
            if(giftCount != null)jsonObject.put("giftCount",giftCount);
            if(sendUserId != null)jsonObject.put("acceptUsername",sendUserId);
            if(acceptUserId != null)jsonObject.put("acceptUserId",acceptUserId);

            //------------------- publish command内容 ---------------------------
            StringBuilder sb = new StringBuilder();
            // Publish request as a 5-element array: the command ("$8" is the length of
            // "publishx"), the channel roomId, a literal "*" element, the sender globalId and the
            // JSON body. Lengths of the first four come from String.length(), which counts
            // characters.
            sb.append("*5"+"\r\n");
            sb.append("$8"+"\r\n");
            sb.append("publishx"+"\r\n");
            sb.append("$"+roomId.length()+"\r\n");
            sb.append(roomId+"\r\n");
            sb.append("$"+1+"\r\n");
            sb.append("*"+"\r\n");
            //----------------- sendUserId ----------------------------------------
            sb.append("$"+globalId.length()+"\r\n");//来自
            sb.append(globalId+"\r\n");
            //-----------------------------------------------------------------------
            sb.append("$"+jsonObject.toString().getBytes().length+"\r\n");
            sb.append(jsonObject.toString()+"\r\n");
            pw.write(new String(sb.toString().getBytes(),"UTF-8"));
            pw.flush();
            // Half-closes the output, so the server sees the end of this request's stream before
            // the socket is closed.
            socket.shutdownOutput();
            pw.close();
            os.close();
            socket.close();
            return true;
    }  catch (Exception e) {
        e.printStackTrace();
        FileUtils.closeQuietly(socket);
    }
        return false;
    }

    /**
     * Variant whose payload depends on typeId and giftName; the framing, connection handling and
     * return value match the other sendChatMsg. Here the JSON sendUserId is the globalId string
     * rather than a parsed integer.
     */
    public static boolean sendChatMsg(SharedPreferences sp,String typeId,String content,String roomId,String giftCount,String sendUserId,String acceptUserId,String voiceSeconds,String sendUserRole,String giftName){
        Socket socket = null;
        try{
            socket = new Socket(SOCKET_IP,SOCKET_PORT);
            String globalId = sp.getString("globalId", "");
            OutputStream os = socket.getOutputStream();
            PrintWriter pw = new PrintWriter(os);
            JSONObject jsonObject = new JSONObject();
            // typeId "50": the full chat payload, plus giftName when it is given.
            if("50".equals(typeId)){
                jsonObject.put("content",content);
                jsonObject.put("msgSendTime",new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                jsonObject.put("typeId",typeId);
                jsonObject.put("sendUserRole",sendUserRole);
                jsonObject.put("sendUsername",sp.getString("nickName", ""));
                jsonObject.put("sendUserImg",sp.getString("imagePath", ""));
                jsonObject.put("voiceSeconds",voiceSeconds);
                jsonObject.put("sendUserId",globalId);
                jsonObject.put("roomId",roomId);
                if(giftCount != null)jsonObject.put("giftCount",giftCount);
                if(giftName != null)jsonObject.put("giftName",giftName);
                if(sendUserId != null)jsonObject.put("acceptUsername",sendUserId);
                if(acceptUserId != null)jsonObject.put("acceptUserId",acceptUserId);
            }else if(!TextUtils.isEmpty(giftName)){
                jsonObject.put("handDownUserId",Integer.parseInt(giftName));
                jsonObject.put("content",content);
                jsonObject.put("typeId",typeId);
            }else{
                jsonObject.put("content",content);
                jsonObject.put("msgSendTime",new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                jsonObject.put("typeId",typeId);
                jsonObject.put("sendUserRole",sendUserRole);
                jsonObject.put("sendUsername",sp.getString("nickName", ""));
                jsonObject.put("sendUserImg",sp.getString("imagePath", ""));
                jsonObject.put("voiceSeconds",voiceSeconds);
                jsonObject.put("sendUserId",globalId);
                jsonObject.put("roomId",roomId);
                if(giftCount != null)jsonObject.put("giftCount",giftCount);
                if(sendUserId != null)jsonObject.put("acceptUsername",sendUserId);
                if(acceptUserId != null)jsonObject.put("acceptUserId",acceptUserId);
            }
            StringBuilder sb = new StringBuilder();
            sb.append("*5"+"\r\n");
            sb.append("$8"+"\r\n");
            sb.append("publishx"+"\r\n");
            sb.append("$"+roomId.length()+"\r\n");
            sb.append(roomId+"\r\n");
            sb.append("$"+1+"\r\n");
            sb.append("*"+"\r\n");
            //----------------- sendUserId ----------------------------------------
            sb.append("$"+globalId.length()+"\r\n");//来自
            sb.append(globalId+"\r\n");
            //-----------------------------------------------------------------------
            sb.append("$"+jsonObject.toString().getBytes().length+"\r\n");
            sb.append(jsonObject.toString()+"\r\n");
            pw.write(new String(sb.toString().getBytes(),"UTF-8"));
            pw.flush();
            socket.shutdownOutput();
            pw.close();
            os.close();
            socket.close();
            return true;
        }  catch (Exception e) {
            e.printStackTrace();
            FileUtils.closeQuietly(socket);
        }
        return false;
    }

    /**
     * Publishes a file-related event on channel threeType, with userId as the sender element.
     * Arguments are stored under other keys: fileType also fills id, jsonLength becomes
     * curRotateAngle, flag becomes totalPageCount, length becomes curPage and transmitType becomes
     * typeId. Returns true once written and false on any exception.
     */
    public static boolean sendMsg(String userId,String transmitType,String fileType,String filePath,String jsonLength,String flag,String length,String threeType){
        try{
            Socket socket = new Socket(SOCKET_IP,SOCKET_PORT);
            OutputStream os = socket.getOutputStream();
            PrintWriter pw = new PrintWriter(os);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id",fileType);
            jsonObject.put("fileType",fileType);
            jsonObject.put("fileName",filePath);
            jsonObject.put("curRotateAngle",jsonLength);
            jsonObject.put("totalPageCount",flag);
            jsonObject.put("curPage",length);
            jsonObject.put("typeId",transmitType);
            jsonObject.put("fileUploaderUserId",userId);

            StringBuilder sb = new StringBuilder();
            sb.append("*5"+"\r\n");
            sb.append("$8"+"\r\n");
            sb.append("publishx"+"\r\n");
            sb.append("$"+threeType.length()+"\r\n");
            sb.append(threeType+"\r\n");
            sb.append("$"+1+"\r\n");
            sb.append("*"+"\r\n");
            //----------------- sendUserId ----------------------------------------
            sb.append("$"+userId.length()+"\r\n");//来自
            sb.append(userId+"\r\n");
            //------------------------------------------------------------------------
            sb.append("$"+jsonObject.toString().getBytes().length+"\r\n");
            sb.append(jsonObject.toString()+"\r\n");
            pw.write(new String(sb.toString().getBytes(),"UTF-8"));
            pw.flush();
            socket.shutdownOutput();
            pw.close();
            os.close();
            socket.close();
            return true;
        }  catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same as the overload above, except that id comes from its own argument instead of fileType.
     */
    public static boolean sendMsg(String userId,String transmitType,String fileType,String filePath,String jsonLength,String flag,String length,String threeType,Integer id){
        try{
            Socket socket = new Socket(SOCKET_IP,SOCKET_PORT);
            OutputStream os = socket.getOutputStream();
            PrintWriter pw = new PrintWriter(os);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id",id);
            jsonObject.put("fileType",fileType);
            jsonObject.put("fileName",filePath);
            jsonObject.put("curRotateAngle",jsonLength);
            jsonObject.put("totalPageCount",flag);
            jsonObject.put("curPage",length);
            jsonObject.put("typeId",transmitType);
            jsonObject.put("fileUploaderUserId",userId);

            StringBuilder sb = new StringBuilder();
            sb.append("*5"+"\r\n");
            sb.append("$8"+"\r\n");
            sb.append("publishx"+"\r\n");
            sb.append("$"+threeType.length()+"\r\n");
            sb.append(threeType+"\r\n");
            sb.append("$"+1+"\r\n");
            sb.append("*"+"\r\n");
            //----------------- sendUserId ----------------------------------------
            sb.append("$"+userId.length()+"\r\n");//来自
            sb.append(userId+"\r\n");
            //------------------------------------------------------------------------
            sb.append("$"+jsonObject.toString().getBytes().length+"\r\n");
            sb.append(jsonObject.toString()+"\r\n");
            pw.write(new String(sb.toString().getBytes(),"UTF-8"));
            pw.flush();
            socket.shutdownOutput();
            pw.close();
            os.close();
            socket.close();
            return true;
        }  catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Minimal publish: the channel is sendUserId, the fourth element is userId, and the JSON holds
     * only content and typeId.
     */
    public static boolean sendMsg(String userId,String typeId,String content,String sendUserId){
        try{
            Socket socket = new Socket(SOCKET_IP,SOCKET_PORT);
            OutputStream os = socket.getOutputStream();
            PrintWriter pw = new PrintWriter(os);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("content",content);
            jsonObject.put("typeId",typeId);

            StringBuilder sb = new StringBuilder();
            sb.append("*5"+"\r\n");
            sb.append("$8"+"\r\n");
            sb.append("publishx"+"\r\n");
            sb.append("$"+sendUserId.length()+"\r\n");
            sb.append(sendUserId+"\r\n");
            sb.append("$"+1+"\r\n");
            sb.append("*"+"\r\n");
            //--------------------------------------------------------------
            sb.append("$"+userId.length()+"\r\n");
            sb.append(userId+"\r\n");
            //--------------------------------------------------------------
            sb.append("$"+jsonObject.toString().getBytes().length+"\r\n");
            sb.append(jsonObject.toString()+"\r\n");
            pw.write(new String(sb.toString().getBytes(),"UTF-8"));
            pw.flush();
            socket.shutdownOutput();
            pw.close();
            os.close();
            socket.close();
            return true;
        }  catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Publishes a caller-built JSON body as it is, on channel threeType with userId as the sender
     * element.
     */
    public static boolean sendMsg(String userId,JSONObject json,String threeType){
        try{
            Socket socket = new Socket(SOCKET_IP,SOCKET_PORT);
            OutputStream os = socket.getOutputStream();
            PrintWriter pw = new PrintWriter(os);

            StringBuilder sb = new StringBuilder();
            sb.append("*5"+"\r\n");
            sb.append("$8"+"\r\n");
            sb.append("publishx"+"\r\n");
            //----------------------------------------------------------------------
            sb.append("$"+threeType.length()+"\r\n");
            sb.append(threeType+"\r\n");
            //----------------------------------------------------------------------
            sb.append("$"+1+"\r\n");
            sb.append("*"+"\r\n");
            //--------------------------------------------------------------
            sb.append("$"+userId.length()+"\r\n");
            sb.append(userId+"\r\n");
            //--------------------------------------------------------------
            sb.append("$"+json.toString().getBytes().length+"\r\n");
            sb.append(json.toString()+"\r\n");
            pw.write(new String(sb.toString().getBytes(),"UTF-8"));
            pw.flush();
            socket.shutdownOutput();
            pw.close();
            os.close();
            socket.close();
            return true;
        }  catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Publishes a plain text message to roomId from sendUserId, with typeId "1", sendUserRole 999
     * and an empty name and image. sendUserId must parse as an integer; otherwise the method
     * returns false.
     */
    public static boolean sendMsg(String chatMessage,String roomId,String sendUserId){
        Socket socket = null;
        try{
            socket = new Socket(SOCKET_IP,SOCKET_PORT);
            OutputStream os = socket.getOutputStream();
            PrintWriter pw = new PrintWriter(os);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("content",chatMessage);
            jsonObject.put("msgSendTime",new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            jsonObject.put("typeId","1");
            jsonObject.put("sendUserRole",999);//发送人类型
            jsonObject.put("sendUsername","");
            jsonObject.put("sendUserImg","");
            jsonObject.put("sendUserId",Integer.parseInt(sendUserId));
            jsonObject.put("roomId",roomId);
            StringBuilder sb = new StringBuilder();
            sb.append("*5"+"\r\n");
            sb.append("$8"+"\r\n");
            sb.append("publishx"+"\r\n");
            sb.append("$"+roomId.length()+"\r\n");
            sb.append(roomId+"\r\n");
            sb.append("$"+1+"\r\n");
            sb.append("*"+"\r\n");
            //------------------------
            sb.append("$"+sendUserId.length()+"\r\n");
            sb.append(sendUserId+"\r\n");
            //------------------
            sb.append("$"+jsonObject.toString().getBytes().length+"\r\n");
            sb.append(jsonObject.toString()+"\r\n");
            pw.write(new String(sb.toString().getBytes(),"UTF-8"));
            pw.flush();
            socket.shutdownOutput();
            pw.close();
            os.close();
            socket.close();
            return true;
        }  catch (Exception e) {
            e.printStackTrace();
            FileUtils.closeQuietly(socket);
        }
        return false;
    }

    /**
     * Sends a message addressed to one user key: the third element, "*" in room-wide publishes, is
     * userKey here. Blocks the calling thread, polling every 10 ms, until subscribePending is
     * cleared; an InterruptedException from sleep returns false. userKey and sendUserId pass
     * through string concatenation, so null becomes the text "null".
     */
    public boolean sendMsg2Single(final int typeId, final Object userKey, final Object content, final String sendUserId, final String roomId){
        try{
            // wait until the subscribe connection is established
            while(subscribePending){
                Thread.sleep(10);
            }
            Socket socket = new Socket(SOCKET_IP,SOCKET_PORT);
            OutputStream os = socket.getOutputStream();
            PrintWriter pw = new PrintWriter(os);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("typeId",typeId+"");
            jsonObject.put("sendUserId",sendUserId+"");
            jsonObject.put("content",content);
            Log.e("RoomMainActivity", jsonObject.toString());

            StringBuilder sb = new StringBuilder();
            sb.append("*5"+"\r\n");
            sb.append("$8"+"\r\n");
            sb.append("publishx"+"\r\n");
            sb.append("$"+roomId.length()+"\r\n");
            sb.append(roomId+"\r\n");
            //--------------------------------------------------------------
            sb.append("$"+(userKey+"").length()+"\r\n");
            sb.append(userKey+"\r\n");
            //--------------------------------------------------------------
            sb.append("$"+(sendUserId+"").length()+"\r\n");//来自
            sb.append(sendUserId+"\r\n");
            //--------------------------------------------------------------
            sb.append("$"+jsonObject.toString().getBytes().length+"\r\n");
            sb.append(jsonObject.toString()+"\r\n");
            pw.write(new String(sb.toString().getBytes(),"UTF-8"));
            pw.flush();
            socket.shutdownOutput();
            Log.e("RoomMainActivity", jsonObject.toString());
            pw.close();
            os.close();
            socket.close();
            return true;
        }  catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Static file-event publish to one target: the third element is userId and the fourth is uid,
     * while fileUploaderUserId in the body comes from uploadUserId. Keys are mapped as in the file
     * sendMsg overloads, and the method does not wait for a subscription.
     */
    public static boolean sendMsg2Single(String userId, String uid, String transmitType, String fileType, String filePath, String jsonLength, String flag, String length, String threeType, String uploadUserId,int id){
        try{
            Socket socket = new Socket(SOCKET_IP,SOCKET_PORT);
            OutputStream os = socket.getOutputStream();
            PrintWriter pw = new PrintWriter(os);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id",id);
            jsonObject.put("fileType",fileType);
            jsonObject.put("fileName",filePath);
            jsonObject.put("curRotateAngle",jsonLength);
            jsonObject.put("totalPageCount",flag);
            jsonObject.put("curPage",length);
            jsonObject.put("typeId",transmitType);
            jsonObject.put("fileUploaderUserId",uploadUserId);

            StringBuilder sb = new StringBuilder();
            sb.append("*5"+"\r\n");
            sb.append("$8"+"\r\n");
            sb.append("publishx"+"\r\n");
            sb.append("$"+threeType.length()+"\r\n");
            sb.append(threeType+"\r\n");
            //----------------- sendUserId ----------------------------------------
            sb.append("$"+(userId+"").length()+"\r\n");//来自
            sb.append(userId+"\r\n");
            //----------------- sendUserId ----------------------------------------
            sb.append("$"+(uid+"").length()+"\r\n");//来自
            sb.append(uid+"\r\n");
            //------------------------------------------------------------------------
            sb.append("$"+jsonObject.toString().getBytes().length+"\r\n");
            sb.append(jsonObject.toString()+"\r\n");
            pw.write(new String(sb.toString().getBytes(),"UTF-8"));
            pw.flush();
            socket.shutdownOutput();
            pw.close();
            os.close();
            socket.close();
            return true;
        }  catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private int totalPage;
    /**
     * Requests history page mHistory with size 10 and keeps the response's nextPage for the next
     * call, so repeated calls walk forward. Each record in result is parsed into a MessageBody;
     * since MessageBody equality is by id, mChat.add rejects ids already posted. Returns "{}" for
     * an empty or failed page. Otherwise it returns the first record with "postion" set to the
     * record count: a page of 3 records with one repeat posts 2 and returns postion 3.
     */
    public String getChatRoomHistory(Integer mode,String roomId,Integer page,Integer size,Context context){
        try {
            JSONObject result = RoomApi.getChatRecord(mode,roomId,mHistory,10,context);
            if(result.has("nextPage")){
                mHistory = result.getInt("nextPage");
            }
            if(result.has("result")){
                JSONArray recodeList = result.getJSONArray("result");
                if(recodeList != null){
                    for(int i = 0;i < recodeList.length();i ++){
                        MessageBody body = JSON.parseObject(recodeList.get(i).toString(), MessageBody.class);
                        if(mChat.add(body)){
                            Message m = Message.obtain();
                            m.what = 5;
                            // what = 5 marks a history record; arg2 is -2 when a mode was given
                            // and -1 when mode is null.
                            if(mode != null){
                                m.arg2 = -2;
                            }else{
                                m.arg2 = -1;
                            }
                            m.obj = recodeList.get(i).toString();
                            ((RoomMainActivity)context).cp.sendMessage(m);
                        }
                    }
                    if(recodeList.length() == 0){
                        return "{}";
                    }else{
                        // The count covers every record in the page, duplicates included.
                        JSONObject jsonObj = (JSONObject) recodeList.get(0);
                        jsonObj.put("postion",recodeList.length());
                        return jsonObj.toString();
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "{}";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "{}";
    }

    /**
     * Next history page to request; starts at 1 and is replaced by each response's nextPage.
     */
    private int mHistory = 1;
    /**
     * Records already posted, one per id, because MessageBody.equals and hashCode use id only.
     */
    private Set mChat = new HashSet();
}
