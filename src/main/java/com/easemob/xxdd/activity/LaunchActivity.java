/*
 * Start-up screen: once permissions are settled, it looks up the stored login ticket off the main
 * thread and then opens the main screen. tryLogign reads the ticket from the "userinfo"
 * preferences and asks UserData for the matching user on an IO thread. It handles the answer on
 * the main thread, where a code of 0 stores the user info and connects to the chat server before
 * moving on. The CompositeDisposable mCom also acts as a guard that allows one lookup per
 * activity, and onDestroy clears it.
 */
package com.easemob.xxdd.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.easemob.xxdd.JoinPublicRoomChat;
import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.chat.ChatRoom;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.data.UserData;
import com.easemob.xxdd.model.data.UserInfoData;
import com.easemob.xxdd.utils.PermissionUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class LaunchActivity extends BaseActivity {

    /**
     * Set once in onCreate; when true, onResume starts the lookup right away, otherwise the lookup
     * waits for the permission result or cancelPermission.
     */
    private boolean checkAllPermissions = false;
    /**
     * Holds the lookup subscription; a finished subscription stays in it, so its size stays above
     * zero, which is what tryLogign's guard tests.
     */
    private CompositeDisposable mCom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launch_layout);
        mCom = new CompositeDisposable();
        checkAllPermissions = CheckAllPermissions(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onResume follows onRestart; tryLogign starts only one lookup per screen.
        tryLogign();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (checkAllPermissions) {
            tryLogign();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A true result from PermissionUtils starts the lookup.
        if (PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, getmPermissionGrant())) {
            tryLogign();
        }
    }

    private void tryLogign() {
        // Each lookup ends in startMainActivity, so a second one would open the main screen twice.
        if (mCom.size() > 0) {
            return;
        }
        SharedPreferences sp = getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        // With no stored ticket, an empty string is still passed to findUserByTid.
        String ticketId = sp.getString("ticketId", "");
        Disposable sub = Flowable.create(new FlowableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(FlowableEmitter<JSONObject> e) throws Exception {
                // findUserByTid returns its result directly, so it runs here on an IO scheduler
                // thread.
                final JSONObject userByTid = UserData.findUserByTid(ticketId, PublicApplication.getInstance());
                // RxJava 2 rejects null items, so a null result becomes an empty JSONObject;
                // having no code, it goes straight to the main screen.
                if (userByTid == null) {
                    e.onNext(new JSONObject());
                } else {
                    e.onNext(userByTid);
                }
                e.onComplete();
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JSONObject>() {
            @Override
            public void accept(JSONObject object) throws Exception {

                // findUserByTid gives null (an empty object here) for a code other than 0, so a
                // code that is present is 0.
                if (object.has("code")) {
                    int code = object.getInt("code");
                    if (code == 0) {//登录成功
                        // User fields are read from the nested body object.
                        JSONObject body = object.getJSONObject("body");

                        UserInfoData userInfoData = JSON.parseObject(body.toString(), UserInfoData.class);
                        // money is read again with getDouble after the fastjson parse and replaces
                        // whatever the parse set.
                        if (body.has("money")) {
                            userInfoData.money = body.getDouble("money");
                        }
                        // User info is stored before LoginChat runs, because LoginChat reads
                        // globalId back from the same controller.
                        Controller.peekInstance().getmUserInfoController().setUserInfo(userInfoData);
                        LoginChat(object);
                        startMainActivity();
                    }
                } else {
                    startMainActivity();
                }
            }
        }, new Consumer<Throwable>() {
            // A failed lookup still opens the main screen.
            @Override
            public void accept(Throwable throwable) throws Exception {
                startMainActivity();
            }
        });
        mCom.add(sub);
    }

    private void startMainActivity() {
        Intent intent = new Intent();
        intent.setClass(this, ViewBaseActivity.class);
        Log.e("PublicApplication", "PublicApplication开始0=" + System.currentTimeMillis());
        startActivity(intent);
        Log.e("PublicApplication", "PublicApplication开始1=" + System.currentTimeMillis());
        // finish removes the launch screen, so back from the main screen does not return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear disposes the subscription, so a lookup still running does not deliver to a
        // finished activity.
        mCom.clear();
        Log.e("PublicApplication", "PublicApplication开始2=" + System.currentTimeMillis());
    }

    /**
     * @Info 登陆登陆服务器
     */
    private boolean LoginChat(JSONObject userByTid) {
        // Returns false when the response names no chat server; the caller ignores the return
        // value.
        if (!userByTid.has("chat_server")) {
            return false;
        }
        try {
            String chatServer = userByTid.getString("chat_server");
            // chat_server has the form host:port; a value "chat:5222" sets SOCKET_IP to "chat" and
            // SOCKET_PORT to 5222. A missing or non-numeric port throws, and the method returns
            // false.
            String[] split = chatServer.split(":");
            ChatRoom.SOCKET_IP = split[0];
            ChatRoom.SOCKET_PORT = Integer.parseInt(split[1]);

            // Joins the public room with the globalId stored just before this call.
            JoinPublicRoomChat.getJoinPublicRoomChat().joinPublicRoom(Controller.peekInstance().getmUserInfoController().getUserInfo().globalId + "");
            return true;
        } catch (Exception e) {

            return false;
        }

    }

    /**
     * Continues with the lookup even though permissions were not all granted.
     */
    public void cancelPermission() {
        tryLogign();
    }
}
