/*
 * Performs the username and password login on a background thread and routes the outcome back to
 * the main thread. A null response, a non-zero code or any exception goes to the activity's
 * resultHandler as a message whose obj holds the text to show. On success it stores the chat
 * server, the user body and the display name in static state and saves the user. It then posts a
 * LoginData to userInfoHandler with what = 1.
 */
package com.easemob.xxdd.activity;

import android.location.Location;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.easemob.xxdd.R;
import com.easemob.xxdd.chat.ChatRoom;
import com.easemob.xxdd.location.LocationHelper;
import com.easemob.xxdd.model.data.LoginData;
import com.easemob.xxdd.model.data.UserInfoData;
import com.easemob.xxdd.util.HTTPUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class LoginRequestRunnable implements Runnable {
    final LoginClickListener holder;

    LoginRequestRunnable(LoginClickListener loginClickListener) {
        this.holder = loginClickListener;
    }

    public void run() {
        Message msg = Message.obtain();
        try {
            List arrayList = new ArrayList();
            arrayList.add(new BasicNameValuePair("userName", this.holder.activity.username));
            arrayList.add(new BasicNameValuePair("userPwd", this.holder.activity.password));
            arrayList.add(new BasicNameValuePair("source", "a"));
            try {
                // Location is optional: any failure reading it is logged and the request goes on
                // without site, which is sent as longitude then latitude.
                Location lastLocation = LocationHelper.getInstance().getLastLocation();
                if (lastLocation != null) {
                    arrayList.add(new BasicNameValuePair("site", lastLocation.getLongitude() + "," + lastLocation.getLatitude()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String httpost = HTTPUtil.httpost(this.holder.activity.context,
                    this.holder.activity.context.getString(R.string.aas_ip) + "/service/user/login", arrayList);
            // A null response is sent with what left at 0, so LoginResultHandler treats it as a
            // failure and shows this text.
            if (httpost == null) {
                msg.obj = "登录异常，请稍候再试..";
                this.holder.activity.resultHandler.sendMessage(msg);
                return;
            }
            LoginActivity.userJson = new JSONObject(httpost);
            if (LoginActivity.userJson.has("file_server")) {
                this.holder.activity.fileServer = LoginActivity.userJson.getString("file_server");
            }
            // code must be numeric, and a non-zero code forwards the server's msg text. A missing
            // or non-numeric code throws and ends in the generic catch below.
            if (Integer.parseInt(LoginActivity.userJson.get("code").toString()) != 0) {
                msg.obj = LoginActivity.userJson.get("msg").toString();
                this.holder.activity.resultHandler.sendMessage(msg);
                return;
            }
            // chat_server is split on ':'. A value such as "h:9000" gives SOCKET_IP "h" and
            // SOCKET_PORT 9000, and a value without a port throws into the catch.
            ChatRoom.SOCKET_IP = LoginActivity.userJson.get("chat_server").toString().split(":")[0];
            ChatRoom.SOCKET_PORT = Integer.parseInt(
                    LoginActivity.userJson.get("chat_server").toString().split(":")[1]);
            // From here userJson holds only the body object, and ticketId and globalId are read
            // from it below.
            LoginActivity.userJson = new JSONObject(LoginActivity.userJson.get("body").toString());
            // The display name falls back from a non-empty nickName to phone, and if both are
            // absent the previous static nickName is kept.
            if (!LoginActivity.userJson.isNull("nickName")
                    && !LoginActivity.userJson.get("nickName").toString().equals("")) {
                LoginActivity.nickName = LoginActivity.userJson.get("nickName").toString();
            } else if (!LoginActivity.userJson.isNull("phone")) {
                LoginActivity.nickName = LoginActivity.userJson.get("phone").toString();
            }
            UserInfoData userInfoData =
                    JSON.parseObject(
                            LoginActivity.userJson.toString(),
                            UserInfoData.class
                    );
            this.holder.activity.saveUserRecord(userInfoData);
            this.holder.activity.saveLoginInfo();

            LoginData loginData = new LoginData();
            loginData.nickName = LoginActivity.nickName;
            loginData.password = this.holder.activity.password;
            loginData.ticketId = LoginActivity.userJson.get("ticketId").toString();
            loginData.globalId = LoginActivity.userJson.get("globalId").toString();
            // Only the success path reaches userInfoHandler, and the loading dialog is not
            // dismissed on this path.
            this.holder.activity.userInfoHandler.sendMessage(Message.obtain(null, 1, loginData));

        } catch (Exception e) {
            // Every exception above, including JSON and number parse errors, becomes this generic
            // message with what = 0 after the dialog is closed.
            this.holder.activity.loadingDialog.dismiss();
            msg.obj = "系统异常L";
            this.holder.activity.resultHandler.sendMessage(msg);
        }
    }
}
