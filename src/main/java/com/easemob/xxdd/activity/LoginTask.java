/*
 * Logs the user in with RegisteredActivity's stored credentials, then opens MainActivity2 or sends
 * an error text through activity.handler. It posts the login form and reads the file server and
 * chat server from the reply. It then fills userJson and nickName from the reply's body and saves
 * the user record and login info before starting the main screen. Every message it sends keeps
 * what at 0 and carries its text in obj.
 */
package com.easemob.xxdd.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.easemob.xxdd.R;
import com.easemob.xxdd.chat.ChatRoom;
import com.easemob.xxdd.location.LocationHelper;
import com.easemob.xxdd.model.data.UserInfoData;
import com.easemob.xxdd.util.HTTPUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

 class LoginTask implements Runnable {
     final RegisteredActivity activity;

     LoginTask(RegisteredActivity activity) {
         this.activity = activity;
     }

     @Override
     public void run() {
         // One message is obtained up front and is sent by whichever path ends in an error.
         Message msg = Message.obtain();
         try {
             List<BasicNameValuePair> params = new ArrayList<>();

             params.add(new BasicNameValuePair("userName", activity.userName));
             params.add(new BasicNameValuePair("userPwd", activity.password));
             params.add(new BasicNameValuePair("source", "a"));

             // The location lookup has its own try, so a failure there only drops the site field
             // and the login still goes ahead.
             try {
                 Location pointBean = LocationHelper.getInstance().getLastLocation();
                 if (pointBean != null) {
                     // site is "longitude,latitude" with longitude first; longitude 120.1 and
                     // latitude 30.2 give "120.1,30.2".
                     params.add(new BasicNameValuePair("site", pointBean.getLongitude() + "," + pointBean.getLatitude()));
                 }
             } catch (Exception e) {
                 e.printStackTrace();
             }

             String returnBlack = HTTPUtil.httpost(activity.context, activity.context.getString(R.string.aas_ip) + "/service/user/login", params);

             // A null reply from HTTPUtil.httpost counts as a failed request and is reported with
             // a fixed text.
             if (returnBlack == null) {
                 msg.obj = "登录异常，请稍候再试..";
                 activity.handler.sendMessage(msg);
             } else {
                 activity.userJson = new JSONObject(returnBlack);
                 if (activity.userJson.has("file_server")) {
                     activity.fileServer = activity.userJson.getString("file_server");
                 }
                 // code is parsed as an integer, and any non-zero value sends the server's msg
                 // text to the handler; a non-numeric code throws and is handled by the catch
                 // below.
                 if (Integer.parseInt(activity.userJson.get("code").toString()) != 0) {
                     msg.obj = activity.userJson.get("msg").toString();
                     activity.handler.sendMessage(msg);
                 } else {
                     // chat_server has the form "host:port", so "chat.host:5222" gives host
                     // "chat.host" and port 5222. A value with no colon throws
                     // ArrayIndexOutOfBoundsException, which the catch handles.
                     String chatip = activity.userJson.get("chat_server").toString().split(":")[0];

                     int port = Integer.parseInt(activity.userJson.get("chat_server").toString().split(":")[1]);

                     ChatRoom.SOCKET_IP = chatip;

                     ChatRoom.SOCKET_PORT = port;

                     // From here userJson holds only the body object, so the later reads of
                     // ticketId and globalId come from the body.
                     activity.userJson = new JSONObject(activity.userJson.get("body").toString());
                     // The nick name falls back to phone when nickName is null or empty; if both
                     // are missing, the activity keeps its previous nickName.
                     if (!activity.userJson.isNull("nickName") && !activity.userJson.get("nickName").toString().equals("")) {
                         activity.nickName = activity.userJson.get("nickName").toString();
                     } else if (!activity.userJson.isNull("phone")) {
                         activity.nickName = activity.userJson.get("phone").toString();
                     }

                     UserInfoData userInfoData = JSON.parseObject(activity.userJson.toString(), UserInfoData.class);

                     activity.saveUserRecord(userInfoData);
                     activity.saveLoginInfo();

                     Intent intent = new Intent();
                     // NEW_TASK together with CLEAR_TASK removes the existing activity stack, so
                     // pressing back does not return to this screen.
                     intent.setClass(activity.context, MainActivity2.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                     intent.putExtra("name", activity.nickName);
                     intent.putExtra("password", activity.password);
                     intent.putExtra("ticketId", activity.userJson.get("ticketId").toString());

                     intent.putExtra("globalId", activity.userJson.get("globalId").toString());

                     activity.startActivity(intent);
                     activity.finish();
                 }
             }
         } catch (Exception e) {
             // Any parse failure, missing key or error while starting the next screen ends up
             // here; the progress dialog is dismissed before the error text is sent.
             activity.progressDialog.dismiss();
             msg.obj = "系统异常L";
             activity.handler.sendMessage(msg);
         }

     }
 }
