/*
 * Logs in with a third-party account on a background thread, using source, otherId and nickname
 * from the map passed in. On success it parses the chat server, body and display name as the
 * password login does, and copies the profile into the activity's SharedPreferences. It then
 * subscribes the globalId room and starts MainActivity2 itself rather than going through
 * LoginSuccessHandler. A null response closes the dialog and posts what = -1 to resultHandler.
 */
package com.easemob.xxdd.activity;

import android.content.Intent;
import android.content.SharedPreferences;

import com.easemob.xxdd.PublicRoomChat;
import com.easemob.xxdd.api.UserApi;
import com.easemob.xxdd.chat.ChatRoom;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class SaveLoginInfoRunnable implements Runnable {
    final LoginLoadingHandler handler;
    private final Map userInfo;

    SaveLoginInfoRunnable(LoginLoadingHandler loadingHandler, Map userInfo) {
        this.handler = loadingHandler;
        this.userInfo = userInfo;
    }

    public void run() {
        try {
            LoginActivity.userJson = UserApi.loginByOtherAccount(this.handler.activity.context,
                    (String) this.userInfo.get("source"), (String) this.userInfo.get("otherId"),
                    (String) this.userInfo.get("nickname"));
            // -1 is not 1, so LoginResultHandler shows its default failure text.
            if (LoginActivity.userJson == null) {
                this.handler.activity.dialog.dismiss();
                if (this.handler.activity.resultHandler != null) {
                    this.handler.activity.resultHandler.sendEmptyMessage(-1);
                }
            } else {
                ChatRoom.SOCKET_IP = LoginActivity.userJson.get("chat_server").toString().split(":")[0];
                ChatRoom.SOCKET_PORT = Integer.parseInt(
                        LoginActivity.userJson.get("chat_server").toString().split(":")[1]);
                LoginActivity.userJson = new JSONObject(LoginActivity.userJson.get("body").toString());
                if (!LoginActivity.userJson.isNull("nickName")
                        && !LoginActivity.userJson.get("nickName").toString().equals("")) {
                    LoginActivity.nickName = LoginActivity.userJson.get("nickName").toString();
                } else if (!LoginActivity.userJson.isNull("phone")) {
                    LoginActivity.nickName = LoginActivity.userJson.get("phone").toString();
                }
                // userPwd, globalId, roleName, roleId, money, imagePath and ticketId are read with
                // get, which throws JSONException when a key is absent. Such an exception ends the
                // run, is only logged, and no preferences are committed.
                this.handler.activity.password = LoginActivity.userJson.get("userPwd").toString();
                this.handler.activity.username = LoginActivity.nickName;
                // The stored username is the display name chosen above, not the third-party id.
                SharedPreferences.Editor edit = this.handler.activity.preferences.edit();
                edit.putString("username", this.handler.activity.username);
                edit.putString("password", this.handler.activity.password);
                edit.putString("globalId", LoginActivity.userJson.get("globalId").toString());
                // level defaults to "1". When phone, pid or agencyMoney is null it is not written,
                // so any value stored earlier under that key remains.
                if (!LoginActivity.userJson.isNull("level")) {
                    edit.putString("level", LoginActivity.userJson.get("level").toString());
                } else {
                    edit.putString("level", "1");
                }
                if (!LoginActivity.userJson.isNull("phone")) {
                    edit.putString("phone", LoginActivity.userJson.get("phone").toString());
                }
                if (!LoginActivity.userJson.isNull("pid")) {
                    edit.putString("pid", LoginActivity.userJson.get("pid").toString());
                }
                edit.putString("nickName", LoginActivity.nickName);
                edit.putString("roleName", LoginActivity.userJson.get("roleName").toString());
                edit.putString("roleId", LoginActivity.userJson.get("roleId").toString());
                edit.putString("money", LoginActivity.userJson.get("money").toString());
                if (!LoginActivity.userJson.isNull("agencyMoney")) {
                    edit.putString("agencyMoney", LoginActivity.userJson.get("agencyMoney").toString());
                }
                edit.putString("imagePath", LoginActivity.userJson.get("imagePath").toString());
                edit.putString("ticketId", LoginActivity.userJson.get("ticketId").toString());
                // commit writes synchronously and returns once the values are stored, which
                // happens here on the background thread.
                edit.commit();
                if (this.handler.activity.dialog != null && this.handler.activity.dialog.isShowing()) {
                    this.handler.activity.dialog.dismiss();
                }
                PublicRoomChat.getInstance().subscribeRoom(LoginActivity.userJson.get("globalId") + "");
                Intent intent = new Intent();
                intent.setClass(this.handler.activity.context, MainActivity2.class);
                intent.putExtra("name", LoginActivity.nickName);
                intent.putExtra("password", this.handler.activity.password);
                intent.putExtra("ticketId", LoginActivity.userJson.get("ticketId").toString());
                intent.putExtra("globalId", LoginActivity.userJson.get("globalId").toString());
                // Unlike LoginSuccessHandler, this path starts the main screen without finishing
                // LoginActivity.
                this.handler.activity.context.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
