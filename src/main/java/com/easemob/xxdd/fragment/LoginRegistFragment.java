/*
 * Hosts the password login, SMS login, registration, forgot-password and agreement screens in the
 * login_regist container, with a shared loading screen in a separate loading container. Each child
 * is given this fragment as its target before it is shown. Children call back into the public
 * methods here to switch screens, show or hide loading, and log in. loginRequest sends the
 * credentials and location; on success it stores the returned user info, connects to the chat
 * server, refreshes the profile screen and asks the activity to remove view_content. The password
 * login screen is shown first.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.easemob.xxdd.JoinPublicRoomChat;
import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.ViewBaseActivity;
import com.easemob.xxdd.chat.ChatRoom;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.maplocationcacl.LocationTools;
import com.easemob.xxdd.model.data.UserInfoData;
import com.easemob.xxdd.rx.Model;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.rx.network2.HttpUtil2;
import com.easemob.xxdd.rx.parcelabledata.ParcelablePoolObject;
import com.easemob.xxdd.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 容纳登录、注册、忘记密码等子界面
 */
public class LoginRegistFragment extends BaseOprationFragmentV4 {

    public static int CHANGE_TO_PASSWORD = 1;
    public static int CHANGE_TO_PHONE = 2;

    private Activity mActivity;
    private LoginForPhoneFragment loginForPhoneFragment;
    private LoginForPasswordFragment loginForPasswordFragment;
    private RegistFragment registFragment;
    private LoadingFragment2 loadingFragment2;
    private ForgetPassWordFragment forgetFragment;

    @Override
    public boolean onBackPressed() {
        // Back is handled here only while a registration, forgot-password or agreement screen is
        // on top: that screen is removed and true is returned. Otherwise false is returned.
        Fragment fragment = getAvailFragmentManager().findFragmentById(R.id.login_regist);
        if (!(fragment instanceof ForgetPassWordFragment) && !(fragment instanceof RegistFragment)
                && !(fragment instanceof UserAgreementFragment)) {
            return false;
        }
        remove(R.id.login_regist);
        return true;
    }

    @Override
    protected FragmentManager getAvailFragmentManager() {
        // Child manager, so findFragmentById(R.id.login_regist) here searches this fragment's own
        // children.
        return getChildFragmentManager();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        // The loading and password screens are created on attach. The password screen gets its
        // target here because its own onAttach reads getTargetFragment.
        loadingFragment2 = new LoadingFragment2();
        loginForPasswordFragment = new LoginForPasswordFragment();
        ChildFragmentSetTag(loginForPasswordFragment);
    }

    private void ChildFragmentSetTag(BaseOprationFragmentV4 fragment) {
        // Children cast their target to LoginRegistFragment, so every child goes through here
        // before it is added or swapped in.
        fragment.setTargetFragment(this, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.longin_regist_layout, null);

        root.setOnTouchListener(this);

        replace(loginForPasswordFragment, R.id.login_regist);

        return root;
    }

    /**任何界面唤起loading界面时调用
     */
    public void replaceLoading() {
            // The same loadingFragment2 instance is reused for every show and hide.
            replace(loadingFragment2, R.id.loading);
        }

    /**
     * 加载页面关闭
     */
    public void removeLoading() {
            remove(loadingFragment2);
        }

    /**
     * 改变登录方式
     */
    public void ChangToLoginWay(int i) {
        // Screens are created lazily and kept, so switching back and forth reuses the same
        // instances; any value other than the two constants does nothing.
        if (i == CHANGE_TO_PASSWORD) {
            if (loginForPasswordFragment == null) {
                loginForPasswordFragment = new LoginForPasswordFragment();
                ChildFragmentSetTag(loginForPasswordFragment);
            }
            replace(loginForPasswordFragment, R.id.login_regist);
        } else if (i == CHANGE_TO_PHONE) {
            if (loginForPhoneFragment == null) {
                loginForPhoneFragment = new LoginForPhoneFragment();
                ChildFragmentSetTag(loginForPhoneFragment);
            }
            replace(loginForPhoneFragment, R.id.login_regist);
        }
    }

    public void addRegistFragment() {
        if (registFragment == null) {
            registFragment = new RegistFragment();
            ChildFragmentSetTag(registFragment);
        } else {
            // Nothing happens when the registration screen is already on top of login_regist, and
            // add is called only when it is not already added.
            Fragment find = getAvailFragmentManager().findFragmentById(R.id.login_regist);
            if (find instanceof RegistFragment) {
                //正在显示
                return;
            }
        }

        if (!registFragment.isAdded()) {

            add(registFragment, R.id.login_regist);
        }


    }

    public void replaceLonginFragment() {
        if (loginForPasswordFragment == null) {
            loginForPasswordFragment = new LoginForPasswordFragment();
            ChildFragmentSetTag(loginForPasswordFragment);
        }
        replace(loginForPasswordFragment, R.id.login_regist);
    }

    /**
     * 登录成功后隐藏界面
     */
    public void removeLoginRegist() {
        if (mActivity != null && isAdded()) {
            // Clears this fragment's own target before asking the activity to remove whatever is
            // in view_content.
            setTargetFragment(null, 0);
            ((ViewBaseActivity) mActivity).remove(R.id.view_content);
        }
    }

    /**
     * 忘记密码
     */
    public void addForgetFragment(String tid,String gid) {
        if (forgetFragment == null) {
            forgetFragment = new ForgetPassWordFragment();
            ChildFragmentSetTag(forgetFragment);
        } else {
            Fragment find = getAvailFragmentManager().findFragmentById(R.id.login_regist);
            if (find instanceof ForgetPassWordFragment) {
                //正在显示
                return;
            }
        }

        // The ids are passed only when the screen is newly added; a call while it is already added
        // keeps the earlier ids.
        if (!forgetFragment.isAdded()) {

            forgetFragment.setTidAndGid(tid,gid);

            add(forgetFragment, R.id.login_regist);

        }
    }

    /**
     * 显示协议
     */
    public void addAgreementFragment() {
        // A new agreement screen is added on each call.
        add(new UserAgreementFragment(), R.id.login_regist);
    }

    /**登录请求
     */
    public void loginRequest(final String userName,final String passWord) {
        // Request parameters travel in the Bundle of a pooled object attached to the message.
        ParcelablePoolObject obj = Model.peekInstance().getPoolObject();
        Bundle mBundle = obj.getData();
        Message msg = Message.obtain(null, 262147);
        msg.obj = obj;
        mBundle.putString("userName", userName);
        mBundle.putString("userPwd", passWord);
        mBundle.putString("source", "a");
        try {
            // site is "longitude,latitude", for example 116.4 and 39.9 give "116.4,39.9". With no
            // location, or any exception while reading it, an empty string is sent.
            Location mLocation = LocationTools.getLocationTools().getLocation();
            if (mLocation != null) {
                mBundle.putString("site",mLocation.getLongitude() + "," + mLocation.getLatitude());
            } else {
                mBundle.putString("site","");
            }
        } catch (Exception e) {
            mBundle.putString("site","");
            e.printStackTrace();
        }
        HttpUtil2 httpUtil2=HttpUtil2.getInstance();
        httpUtil2.httpRequest(msg,new CallBack<JsonElement>() {
            @Override
            public void onCallBack(JsonElement jsonElement) {
                // The response may arrive after this fragment has left its activity, in which case
                // it is dropped.
                if(!isAdded()){
                    return;
                }
                if (jsonElement.isJsonObject()) {
                    JsonObject root = jsonElement.getAsJsonObject();
                    if (root.has("code")) {
                        if (root.get("code").getAsInt() == 0) {
                            JsonElement userInfo = root.get("body");
                            Gson gson = new Gson();
                            UserInfoData userInfoData = gson.fromJson(userInfo, UserInfoData.class);
                            // User info must be stored before LoginChat, which reads globalId back
                            // from the controller.
                            Controller.peekInstance().getmUserInfoController().setUserInfo(userInfoData);
                            LoginChat(root);
                            //刷新个人界面
                            tellTagRefresh();
                            removeLoginRegist();

                            return;
                        }
                        if (root.has("msg")) {
                            onError(root.get("msg").getAsString());
                            return;
                        }
                        // A non-zero code with no msg passes an empty string, which onError turns
                        // into the default login-failed text.
                        onError("");
                        return;
                    }
                }
                // Reached when the response is not an object or has no code.
                onError("解析错误");
            }

            @Override
            public void onError(String errorMsg) {
                if(!isAdded()){
                    return;
                }
                removeLoading();
                ToastUtils.getToastUtils().showToast(mActivity, TextUtils.isEmpty(errorMsg) ? "登录失败，请重试" : errorMsg);
            }
        });
    }

    private void tellTagRefresh() {
            // The profile screen is refreshed only if one is found under this tag, is added, and
            // is a MyInfoFragment.
            Fragment tag = ((ViewBaseActivity) mActivity).findFragmentForMainGX("MyInfoFragment");
            if (tag != null && tag.isAdded()) {
                if (tag instanceof MyInfoFragment) {
                    ((MyInfoFragment) tag).refreshView();
                }
            }

        }

    /**
     * 登录聊天室
     */
    private boolean LoginChat(JsonObject root) {
        // Without chat_server the chat connection is skipped and only an error is logged.
        if (!root.has("chat_server")) {
            Log.e("BaseOprationFragmentV4", "单点登录失败");
            return false;
        }
        try {
            String chat_server = root.get("chat_server").getAsString();
            try {
                // chat_server is split as host:port, e.g. "host:9000" sets SOCKET_IP to host and
                // SOCKET_PORT to 9000. A value with no colon or a non-numeric port throws, is
                // logged, and the method returns false.
                String strings[] = chat_server.split(":");
                ChatRoom.SOCKET_IP = strings[0];
                ChatRoom.SOCKET_PORT = Integer.parseInt(strings[1]);
                JoinPublicRoomChat.getJoinPublicRoomChat().joinPublicRoom(Controller.peekInstance().getmUserInfoController().getUserInfo().globalId);
                return true;
            } catch (Exception e) {
                Log.e("BaseOprationFragmentV4", "单点登录失败");
            }
        } catch (Exception e) {
            Log.e("BaseOprationFragmentV4", "单点登录失败");
        }
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }

}
