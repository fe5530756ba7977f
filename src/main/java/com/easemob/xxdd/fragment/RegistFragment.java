/*
 * Drives phone-number sign-up through two chains of server calls. Each chain reports back through
 * the target fragment captured in onAttach, which every callback casts to LoginRegistFragment to
 * show or hide loading and to navigate. The code button validates the phone, checks through
 * findUserInfoByPhone2 that the number is unused, and asks for an SMS code through putCode. It
 * then starts a 60-second countdown on the Handler hand, which keeps the button from sending again
 * until it ends. The register button validates phone, code, password and agreement, then runs
 * checkCode, regist and finally the parent's loginRequest, each step starting only when the
 * previous one returns code 0. A failed step ends in its callback's onError, which hides loading
 * and toasts the message.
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
import android.widget.CheckBox;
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
 * 注册界面
 */

public class RegistFragment extends BaseOprationFragmentV4 implements View.OnClickListener {

    private DeletableEditText mUserName;
    private Button mRegist;
    private TextView mLogin;
    private DeletableEditText mPassWord;
    private CheckBox mAgreementCb;
    private TextView mAgreementText;
    /**
     * Target fragment read in onAttach. Every navigation and loading call casts it to
     * LoginRegistFragment, so those calls throw if the target is unset or of another type.
     */
    private Fragment mTag;
    private DeletableEditText mAuthCode;
    private BaseActivity mActivity;
    private Button mGetAuthCode;

    protected FragmentManager getAvailFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must be a BaseActivity or this cast throws. It supplies resources and
        // the context for every toast.
        mActivity = (BaseActivity) activity;
        mTag = this.getTargetFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.regist_fragment_layout, null);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.tool_bar);
        // Inflating with the Toolbar as root attaches the toolbar2 layout inside it, so its back
        // button and title are found through toolbar below.
        inflater.inflate(R.layout.toolbar2, toolbar);
        toolbar.findViewById(R.id.toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });
        TextView text = (TextView) toolbar.findViewById(R.id.toolbar_title);
        text.setTextColor(mActivity.getResources().getColor(R.color.white));
        text.setText("注册");
        mUserName = (DeletableEditText) view.findViewById(R.id.user_name);
        // The verification-code field is bound to view id passwd and the password field to id
        // password.
        mAuthCode = (DeletableEditText) view.findViewById(R.id.passwd);
        mPassWord = (DeletableEditText) view.findViewById(R.id.password);
        mRegist = (Button) view.findViewById(R.id.regist);

        mLogin = (TextView) view.findViewById(R.id.login);
        mGetAuthCode = (Button) view.findViewById(R.id.phone_auth_code);
        mAgreementCb = (CheckBox) view.findViewById(R.id.agreement_cb);
        mAgreementText = (TextView) view.findViewById(R.id.agreement_text);
        mRegistType1 = (TextView) view.findViewById(R.id.regist_type1);
        mRegistType1.setOnClickListener(this);
        mRegistType2 = (TextView) view.findViewById(R.id.regist_type2);
        mRegistType2.setOnClickListener(this);;
        initEvent();
        return view;
    }

    private TextView mRegistType1;
    private TextView mRegistType2;

    private void initEvent() {
        mRegist.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        mGetAuthCode.setOnClickListener(this);
        mAgreementText.setOnClickListener(this);
        // The agreement box starts checked, so regist() passes that check unless the user unticks
        // it.
        mAgreementCb.setChecked(true);
    }

    @Override
    public void onDetach() {
        // Drops pending countdown messages so the Handler stops updating the button after the
        // fragment detaches.
        hand.removeCallbacksAndMessages(null);
        super.onDetach();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }


    @Override
    public void onClick(View v) {
        // Every clickable view here is routed by id, including the code button, whose listener the
        // countdown removes and later restores.
        switch (v.getId()) {
            case R.id.regist:
                regist();
                break;
            case R.id.login:
                ((LoginRegistFragment) mTag).replaceLonginFragment();
                break;
            case R.id.phone_auth_code:
                getAuthCode();
                break;
            case R.id.agreement_text:
                ((LoginRegistFragment) mTag).addAgreementFragment();
                break;
            // The two type buttons act as a pair: choosing one sets type and swaps text colors and
            // backgrounds so only the chosen one looks selected.
            case R.id.regist_type1:
                type = 1;
                mRegistType1.setTextColor(mActivity.getResources().getColor(R.color.white));
                mRegistType1.setBackground(mActivity.getResources().getDrawable(R.drawable.shapeblue));
                mRegistType2.setTextColor(mActivity.getResources().getColor(R.color.btn_blue_normal));
                mRegistType2.setBackground(mActivity.getResources().getDrawable(R.drawable.shapeblue4));
                break;
            case R.id.regist_type2:
                type = 2;
                mRegistType1.setTextColor(mActivity.getResources().getColor(R.color.btn_blue_normal));
                mRegistType1.setBackground(mActivity.getResources().getDrawable(R.drawable.shapeblue3));
                mRegistType2.setTextColor(mActivity.getResources().getColor(R.color.white));
                mRegistType2.setBackground(mActivity.getResources().getDrawable(R.drawable.shapeblue2));
                break;
        }
    }

    /**
     * 注册
     */
    private void regist() {
        // Checks run in the order phone, code, password, agreement and stop at the first failure.
        // An empty CheckString result counts as passing, and any other result is toasted.
        final String userName = mUserName.getText().toString().trim();
        String authCode = mAuthCode.getText().toString().trim();
        final String pwd = mPassWord.getText().toString().trim();
        String msg = CheckString.checkPhone2(userName);
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.getToastUtils().showToast(mActivity, msg);
            return;
        }
        msg = CheckString.checkAuth2(authCode);
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.getToastUtils().showToast(mActivity, msg);
            return;
        }
        msg = CheckString.checkPassword2(pwd);
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.getToastUtils().showToast(mActivity, msg);
            return;
        }
        if (!mAgreementCb.isChecked()) {
            ToastUtils.getToastUtils().showToast(mActivity, "您尚未同意用户使用协议");
            return;
        }
        requestCheckAuth(userName, authCode, pwd);
    }

    /**
     * Registration type sent by requestRegist: 1 until the second type button is chosen, and the
     * two buttons switch it between 1 and 2.
     */
    private int type = 1;//注册身份

    //请求验证验证码
    private void requestCheckAuth(final String phone, String auth, final String pwd) {
        ((LoginRegistFragment) mTag).replaceLoading();
        // The loading shown just before this call stays up through requestRegist on success. Only
        // the error paths here hide it.
        UserData.checkCode(phone, auth, new CallBack() {
            @Override
            public void onCallBack(Object obj) {
                // Fallback for a null response. A missing or nonzero code uses the server's msg,
                // or the retry message when msg is absent, and malformed JSON gives the
                // parse-error message.
                String msg = "未知错误";
                if (null != obj) {
                    try {
                        JSONObject json = new JSONObject(obj.toString());
                        if (null != json) {
                            if (json.has("code") && 0 == json.getInt("code")) {
                                // type is read when the check answers, not when register was
                                // tapped, so switching type while this request is in flight
                                // changes what is registered.
                                requestRegist(phone, pwd, type);
                                return;
                            } else {
                                if (json.has("msg")) {
                                    msg = json.getString("msg");
                                } else {
                                    msg = "网络不给力，请重试";
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        msg = "解析错误";
                    }
                }
                // Every non-success case is routed through onError, so it shares the hide-loading
                // and toast path used for transport errors.
                onError(msg);
            }

            @Override
            public void onError(String msg) {
                ((LoginRegistFragment) mTag).removeLoading();
                ToastUtils.getToastUtils().showToast(mActivity, msg);
            }
        });
    }

    private void requestRegist(final String phone, String pwd, int type) {
        // Request body is a JSON string with the keys phone, password and type.
        JSONObject json = new JSONObject();
        try {
            json.put("phone", phone);
            json.put("password", pwd);
            json.put("type", type);
            UserData.regist(json.toString(), new CallBack<Object>() {
                @Override
                public void onCallBack(Object result) {
                    String msg = "注册失败";
                    try {
                        JSONObject json = new JSONObject(result.toString());
                        // On code 0 the parent logs in with the same phone and password, and
                        // loading is not hidden here. Otherwise the server msg, or the default
                        // failure text, is shown.
                        if (json.has("code") && 0 == json.getInt("code")) {
                            ((LoginRegistFragment) mTag).loginRequest(phone, pwd);
                            return;
                        } else {
                            if (json.has("msg")) {
                                msg = json.getString("msg");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        msg = "系统异常";
                    }
                    onError(msg);
                }

                @Override
                public void onError(String msg) {
                    ((LoginRegistFragment) mTag).removeLoading();
                    ToastUtils.getToastUtils().showToast(mActivity, msg);
                }
            });
        } catch (JSONException e) {
            // Only json.put can throw here, so a body that cannot be built hides loading and
            // toasts a data error without contacting the server.
            e.printStackTrace();
            ((LoginRegistFragment) mTag).removeLoading();
            ToastUtils.getToastUtils().showToast(mActivity, "数据异常");
        }
    }

    private void getAuthCode() {
        String phone = mUserName.getText().toString().trim();
        String msg = CheckString.checkPhone2(phone);
        // A valid phone shows loading and starts the existence check. An invalid one only toasts,
        // and nothing is sent.
        if (TextUtils.isEmpty(msg)) {
            ((LoginRegistFragment) mTag).replaceLoading();
            requestPhoneExist(phone);
        } else {
            ToastUtils.getToastUtils().showToast(mActivity, msg);
        }
    }

    /**
     * 根据手机号，请求后台判断手机号是否存在
     *
     * @param phone
     */
    private void requestPhoneExist(final String phone) {
        UserData.findUserInfoByPhone2(phone, new CallBack<Object>() {
            @Override
            public void onCallBack(Object result) {
                String msg = "未知错误";
                // Only a Gson JsonElement response is parsed. Any other type falls through to the
                // unknown-error message.
                if (result instanceof JsonElement) {
                    try {
                        JSONObject json = new JSONObject(((JsonElement) result).toString());
                        // A successful lookup means the number is taken. A nonzero code is read as
                        // "no such user" and leads on to sending the code, while code 0, or a
                        // missing or null code, is treated as already in use.
                        if (!json.isNull("code") && 0 != json.getInt("code")) {
                            //请求手机号验证码
                            requestAuthCode(phone);
                            return;
                        } else {
                            msg = "手机号已被使用，请检查";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        msg = "解析错误";
                    }
                }
                onError(msg);
            }

            @Override
            public void onError(String msg) {
                ((LoginRegistFragment) mTag).removeLoading();
                ToastUtils.getToastUtils().showToast(mActivity, msg);
            }
        });
    }

    private void requestAuthCode(String phone) {
        UserData.putCode(phone, new CallBack<JsonElement>() {
            @Override
            public void onCallBack(JsonElement obj) {
                ((LoginRegistFragment) mTag).removeLoading();
                // Loading has already been hidden on every path. A null or non-object body keeps
                // this parse-error text.
                String str = "数据解析错误";
                JsonObject body = null;
                if (null != obj && obj.isJsonObject()) {
                    body = obj.getAsJsonObject();
                    if (body.has("code") && 0 == body.get("code").getAsInt()) {
                        ToastUtils.getToastUtils().showToast(mActivity, "发送成功");
                        // Removing the listener stops a second code from being sent during the
                        // countdown. The Handler puts it back when count reaches 0.
                        mGetAuthCode.setOnClickListener(null);
                        hand.sendEmptyMessage(1);
                        return;
                    } else {
                        if (body.has("msg")) {
                            str = body.get("msg").getAsString();
                        }
                    }
                }
                onError(str);
            }

            @Override
            public void onError(String msg) {
                ((LoginRegistFragment) mTag).removeLoading();
                // An empty message falls back to the default send-failed text.
                ToastUtils.getToastUtils().showToast(mActivity, TextUtils.isEmpty(msg) ? "验证码发送失败" : msg);
            }
        });

    }

    /**
     * Seconds left in the countdown. It starts at 60 and is restored to 60 when the countdown
     * ends, so the next code request starts fresh.
     */
    int count = 60;

    /**
     * Each what==1 message decrements count, shows it with an s suffix and schedules the next tick
     * 1000 ms later. Starting from 60 the button shows 59s, 58s … 0s, and the tick after that,
     * about 60 seconds after sending, restores the label, count and listener.
     */
    Handler hand = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (count > 0) {
                    mGetAuthCode.setText((--count) + "s");
                    hand.sendEmptyMessageDelayed(1, 1000);
                } else {
                    mGetAuthCode.setText("获取验证码");
                    count = 60;
                    mGetAuthCode.setOnClickListener(RegistFragment.this);
                }
            }
        }
    };
}
