/*
 * Shows the SMS-code login screen as a child of LoginRegistFragment, reached through the target
 * fragment and cast to that type. Requesting a code first checks the phone number, then asks the
 * server whether the number is registered, then asks it to send a code. On success, a Handler
 * counts down a 60-second label while the button's click listener is removed. The login button
 * validates the code format and sends phone and code to the server; on success it asks the host to
 * open ForgetPassWordFragment with the returned ticketId and globalId. Each failure path removes
 * the host's loading view and shows a toast.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.BaseActivity;
import com.easemob.xxdd.data.UserData;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.util.ToastUtils;
import com.easemob.xxdd.utils.CheckString;
import com.easemob.xxdd.view.DeletableEditText;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帐号：手机号，名称，
 * 登儿，注册，忘记密码
 */
public class LoginForPhoneFragment extends BaseOprationFragmentV4 implements View.OnClickListener {

    private DeletableEditText mPhone, mAuthCode;
    private Button mGetAuthCode, mLogin;
    private TextView mChangeLogin,
            mRegist;

    private BaseActivity mActivity;
    private Fragment mTag;


    @Override
    protected FragmentManager getAvailFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (BaseActivity) activity;
        // Read on attach, so the host must set this fragment's target before attaching it; every
        // click handler casts it to LoginRegistFragment.
        mTag = getTargetFragment();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.login_phone, null);


        // Consumes every touch on the root (see onTouch), so taps do not reach views under this
        // screen.
        root.setOnTouchListener(this);

        Toolbar tool_bar = (Toolbar) root.findViewById(R.id.tool_bar);

        inflater.inflate(R.layout.toolbar2, tool_bar);

        View toolbar_back = tool_bar.findViewById(R.id.toolbar_back);

        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.onBackPressed();
            }
        });

        TextView title = (TextView) tool_bar.findViewById(R.id.toolbar_title);

        title.setTextColor(mActivity.getResources().getColor(R.color.white));
        title.setText("登录");

        mPhone = (DeletableEditText) root.findViewById(R.id.user_name);

        mAuthCode = (DeletableEditText) root.findViewById(R.id.passwd);

        mGetAuthCode = (Button) root.findViewById(R.id.phone_auth_code);

        mChangeLogin = (TextView) root.findViewById(R.id.change_login);

        mLogin = (Button) root.findViewById(R.id.login);

        mRegist = (TextView) root.findViewById(R.id.regist);

        initEvent();

        return root;
    }

    private void initEvent() {
        mChangeLogin.setOnClickListener(this);
        mRegist.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        mGetAuthCode.setOnClickListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }


    /**
     * Seconds left on the countdown. It is 60 when idle, and is reset to 60 when the countdown
     * ends or the fragment detaches.
     */
    int count = 60;

    /**
     * Drives the countdown with message 1: each message shows the decremented count and schedules
     * the next one a second later. Starting at 60, the labels run from 59s down to 0s. The next
     * message finds count 0, restores the button text, resets count and reattaches the click
     * listener, so the button is inactive for about 60 seconds.
     */
    Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (count > 0) {
                    mGetAuthCode.setText(--count + "s");
                    hand.sendEmptyMessageDelayed(1, 1000);
                } else {
                    mGetAuthCode.setText("获取验证码");
                    count = 60;
                    mGetAuthCode.setOnClickListener(LoginForPhoneFragment.this);
                }
            }
        }
    };

    public void onDetach() {
        super.onDetach();
        // Drops any pending countdown message so no further label updates run after detach, and
        // resets the count for the next attach.
        hand.removeCallbacksAndMessages(null);
        count = 60;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.change_login) {
            ((LoginRegistFragment) mTag).ChangToLoginWay(LoginRegistFragment.CHANGE_TO_PASSWORD);

        } else if (id == R.id.login) {
            AuthInfo();

        } else if (id == R.id.regist) {
            ((LoginRegistFragment) mTag).addRegistFragment();

        } else if (id == R.id.phone_auth_code) {
            getAuthCode();

        }
    }

    private void getAuthCode() {
        String phone = mPhone.getText().toString().trim();

        // An empty number gets its own message; checkPhone shows the format message for any other
        // rejection.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.getToastUtils().showToast(mActivity, "手机号不能为空");
            return;
        }

        if (checkPhone(phone)) {

            ((LoginRegistFragment) mTag).replaceLoading();

            // The loading view raised just above stays up across both requests; it is removed by
            // requestAuthCode's callbacks or by an error path.
            requestPhoneExist(phone);
        }
    }

    private void requestPhoneExist(String phone) {
        UserData.findUserInfoByPhone2(phone, new CallBack<Object>() {
            @Override
            public void onCallBack(Object o) {
                String error = "未知错误";
                // Only a Gson JsonElement is parsed; any other result, including null, falls
                // through to onError with the unknown-error text.
                if (o instanceof JsonElement) {

                    try {
                        JSONObject root = new JSONObject(((JsonElement) o).toString());
                        // A code of 0 means the number is registered, so a code may be sent; a
                        // missing or non-zero code gives the unregistered-number message.
                        if ((!root.isNull("code")) && root.getInt("code") == 0) {
                            //允许请求验证码
                            requestAuthCode(phone);
                            // Returns without removing loading, since requestAuthCode's callbacks
                            // do that.
                            return;
                        } else {
                            error = "手机号未被使用，请检查";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        error = "解析错误";
                    }
                }
                onError(error);
            }

            @Override
            public void onError(String errorMsg) {
                ((LoginRegistFragment) mTag).removeLoading();
                ToastUtils.getToastUtils().showToast(mActivity, errorMsg);
            }
        });
    }

    private void requestAuthCode(String phone) {
        UserData.putCode(phone, new CallBack<JsonElement>() {
            @Override
            public void onCallBack(JsonElement jsonElement) {
                ((LoginRegistFragment) mTag).removeLoading();
                String error = "数据解析错误";
                if (jsonElement != null && jsonElement.isJsonObject()) {
                    JsonObject jo = jsonElement.getAsJsonObject();
                    // Code 0 means the SMS was sent; otherwise the server's msg, if present,
                    // replaces the default parse-error text.
                    if (jo.has("code") && jo.get("code").getAsInt() == 0) {
                        ToastUtils.getToastUtils().showToast(mActivity, "发送成功");
                        // Removing the listener blocks new requests while the countdown runs; the
                        // handler reattaches it when count reaches 0.
                        mGetAuthCode.setOnClickListener(null);

                        hand.sendEmptyMessage(1);
                        return;
                    }

                    if (jo.has("msg")) {
                        error = jo.get("msg").getAsString();
                    }
                }

                onError(error);
            }

            @Override
            public void onError(String errorMsg) {
                ((LoginRegistFragment) mTag).removeLoading();
                // Falls back to a generic send-failure text when the message is empty.
                ToastUtils.getToastUtils().showToast(mActivity, TextUtils.isEmpty(errorMsg) ? "验证码发送失败" : errorMsg);
            }
        });
    }

    /**
     * 手机格式检查
     */
    private boolean checkPhone(String phone) {
        boolean flag;
        //手机号
        flag = CheckString.checkPhone(phone);

        // Shows the format toast only on rejection; the result is returned either way.
        if (!flag) {
            ToastUtils.getToastUtils().showToast(mActivity, "手机号格式有误，请检查");
            return flag;
        }

        return flag;
    }

    /**
     * 信息检查
     */
    private void AuthInfo() {
        ((LoginRegistFragment) mTag).replaceLoading();

        // Loading was raised before these reads, so the early return below removes it again.
        String phone = mPhone.getText().toString().trim();
        String authCode = mAuthCode.getText().toString().trim();

        // checkAuth2 returns a message to show. An empty result means the code passed; any other
        // text is toasted and stops the request.
        String checkCode = CheckString.checkAuth2(authCode);

        if (!(TextUtils.isEmpty(checkCode))) {
            ((LoginRegistFragment) mTag).removeLoading();
            ToastUtils.getToastUtils().showToast(mActivity, checkCode);
            return;
        }

        UserData.checkCode(phone, authCode, new CallBack() {
            @Override
            public void onCallBack(Object o) {
                String error = "未知错误";
                if (o != null) {
                    try {
                        JSONObject root = new JSONObject(o.toString());

                        if (root != null) {
                            // On code 0 the response must also hold ticketId and globalId. If
                            // either is missing, getString throws and the catch reports a parse
                            // error.
                            if (root.has("code") && root.getInt("code") == 0) {
                                ((LoginRegistFragment) mTag).removeLoading();
                                ((LoginRegistFragment) mTag).addForgetFragment(root.getString("ticketId"),root.getString("globalId"));
                                return;
                            } else {
                                // A non-zero code without a msg field is reported as a network
                                // problem.
                                if (root.has("msg")) {
                                    error = root.getString("msg");
                                } else {
                                    error = "网络不给力，请重试";
                                }
                            }
                        }
                    } catch (JSONException e) {
                        error = "解析错误";
                        e.printStackTrace();
                    }
                }

                onError(error);
            }

            @Override
            public void onError(String errorMsg) {
                ((LoginRegistFragment) mTag).removeLoading();
                ToastUtils.getToastUtils().showToast(mActivity, errorMsg);
            }
        });
    }
}
