/*
 * Logs in again with a saved ticket on a background thread. It parses chat_server, body and the
 * display name as LoginRequestRunnable does, and also takes the password from the body when
 * present. It then subscribes the user's globalId room and builds LoginData from the constructor
 * values, with only globalId taken from the response.
 */
package com.easemob.xxdd.activity;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.easemob.xxdd.PublicRoomChat;
import com.easemob.xxdd.api.UserApi;
import com.easemob.xxdd.chat.ChatRoom;
import com.easemob.xxdd.model.data.LoginData;
import com.easemob.xxdd.model.data.UserInfoData;

class LoginWithTokenRunnable implements Runnable {
    final LoginActivity activity;

    private final String nickName, password, ticketId;

    LoginWithTokenRunnable(LoginActivity loginActivity, String ticketId, String nickName, String password) {
        this.activity = loginActivity;
        this.ticketId = ticketId;
        this.nickName = nickName;
        this.password = password;
    }

    public void run() {
        Message msg = Message.obtain();
        try {
            LoginActivity.userJson = UserApi.loginByTicket(this.ticketId, this.activity.context);
            if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
                this.activity.loadingDialog.dismiss();
            }
            // A null response ends the run with no message to either handler, after only closing
            // the loading dialog.
            if (LoginActivity.userJson != null) {
                if (LoginActivity.userJson.has("file_server")) {
                    this.activity.fileServer = LoginActivity.userJson.getString("file_server");
                }
                ChatRoom.SOCKET_IP = LoginActivity.userJson.get("chat_server").toString().split(":")[0];
                ChatRoom.SOCKET_PORT = Integer.parseInt(
                        LoginActivity.userJson.get("chat_server").toString().split(":")[1]);
                LoginActivity.userJson = LoginActivity.userJson.getJSONObject("body");
                if (!LoginActivity.userJson.isNull("nickName")
                        && !LoginActivity.userJson.get("nickName").toString().equals("")) {
                    LoginActivity.nickName = LoginActivity.userJson.get("nickName").toString();
                } else if (!LoginActivity.userJson.isNull("phone")) {
                    LoginActivity.nickName = LoginActivity.userJson.get("phone").toString();
                }
                // A returned userPwd overwrites the activity password before saveLoginInfo, but
                // LoginData still carries the password given to the constructor.
                if (LoginActivity.userJson.has("userPwd")) {
                    this.activity.password = LoginActivity.userJson.get("userPwd").toString();
                }
                this.activity.saveLoginInfo();
                // Concatenating globalId with an empty string turns any JSON value type into its
                // text.
                PublicRoomChat.getInstance().subscribeRoom(LoginActivity.userJson.get("globalId") + "");
                UserInfoData userInfoData =
                        JSON.parseObject(
                                LoginActivity.userJson.toString(),
                                UserInfoData.class
                        );
                this.activity.saveUserRecord(userInfoData);
                LoginData loginData = new LoginData();
                loginData.nickName = this.nickName;
                loginData.password = this.password;
                loginData.ticketId = this.ticketId;
                loginData.globalId = LoginActivity.userJson.get("globalId").toString();
                this.activity.userInfoHandler.sendMessage(Message.obtain(null, 1, loginData));
            }
        } catch (Exception e) {
            // Any exception, such as a missing chat_server or body, closes the dialog and reports
            // a generic failure through resultHandler with what = 0.
            this.activity.loadingDialog.dismiss();
            msg.obj = "系统异常L";
            this.activity.resultHandler.sendMessage(msg);
        }
    }
}
