/*
 * Changes the account's phone number using only the new-number fields of the shared layout. The
 * code button validates the number and asks the server whether it is already taken. If it is free,
 * the server sends an SMS code and the button starts a 60-second countdown driven by the Handler.
 * The confirm button validates the number and code, then checkCode verifies the code with the
 * server and stores any returned ticketId. updataPhone then submits the number with update2,
 * persists the new ticketId and phone, refreshes the parent EditUserInfoFragment held in mTag, and
 * closes the screen. LoadingFragment2 is shown in R.id.loading while requests are pending.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.easemob.xxdd.R;
import com.easemob.xxdd.controller.Controller;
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
 * 更换手机号
 */

public class EditPhoneFragment2 extends BaseOprationFragmentV4 implements View.OnClickListener {

    /**
     * Serves both as the Handler message code for the countdown and as the type value passed
     * through requestAuthCode and checkCode, where it selects the countdown and the "new phone"
     * error texts.
     */
    static final int NEW_PHONE_CODE = 2;

    private DeletableEditText mUserNewPhone,mAuthCode2;
    private Button mGetAuthCode2;

    /**
     * Seconds left on the code button; restored to 60 when the countdown finishes, so every new
     * request counts down from 60 again.
     */
    int count2 = 60;
    /**
     * Each message with what 2 decrements count2, shows it and posts itself again one second
     * later. Starting from 60, the button shows 59s, 58s … 0s. The next message finds count2 at 0,
     * restores the label and the click listener that requestAuthCode removed, and posts nothing
     * further.
     */
    Handler hand = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == NEW_PHONE_CODE) {
                if (count2 > 0) {
                    count2--;
                    mGetAuthCode2.setText(count2 + "s");
                    hand.sendEmptyMessageDelayed(NEW_PHONE_CODE, 1000);
                } else {
                    mGetAuthCode2.setText("获取验证码");
                    count2 = 60;
                    mGetAuthCode2.setOnClickListener(EditPhoneFragment2.this);
                }
            }
        }

        ;
    };

    /**
     * Created in onAttach and shown in R.id.loading by each request; the callbacks remove it.
     */
    private LoadingFragment2 loadingFragment2;

    /**
     * Set only after the server accepts the new-phone code. updataPhone does nothing while it is
     * false, and both update2 replies clear it, so each update needs a fresh code check.
     */
    private boolean newCode = false;

    @Override
    protected FragmentManager getAvailFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        loadingFragment2 = new LoadingFragment2();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.edit_phone_layout, null);
        // onTouch returns true, so touches that land on the root view are consumed here.
        view.setOnTouchListener(this);
        // The old-phone number, code field, code button and the vi view are hidden; only the
        // new-number section is used.
        view.findViewById(R.id.user_phone).setVisibility(View.GONE);
        view.findViewById(R.id.auth_code).setVisibility(View.GONE);
        mUserNewPhone = (DeletableEditText) view.findViewById(R.id.user_new_phone);
        mAuthCode2 = (DeletableEditText) view.findViewById(R.id.auth_code2);
        mGetAuthCode2 = (Button) view.findViewById(R.id.phone_auth_code2);
        view.findViewById(R.id.phone_auth_code).setVisibility(View.GONE);
        mGetAuthCode2.setOnClickListener(this);
        view.findViewById(R.id.vi).setVisibility(View.GONE);

        view.findViewById(R.id.sure).setOnClickListener(this);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops pending countdown messages so the Handler stops updating the button after detach.
        hand.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        String mNewPhone, errorMsg, mNewCode;
        switch (v.getId()) {
            case R.id.phone_auth_code2:
                mNewPhone = mUserNewPhone.getText().toString().trim();
                // An empty error string means the number passed the check; otherwise the string is
                // shown as a toast.
                errorMsg = CheckString.checkPhone2(mNewPhone);
                if (TextUtils.isEmpty(errorMsg)) {
                    checkPhoneIsUser(mNewPhone);
                } else {
                    ToastUtils.getToastUtils().showToast(mActivity, errorMsg);
                }
                break;
            case R.id.sure:
                // Confirm checks the number first and the code only when the number is valid. Both
                // kinds of error get the "新" prefix.
                mNewPhone = mUserNewPhone.getText().toString().trim();
                mNewCode = mAuthCode2.getText().toString().trim();
                errorMsg = CheckString.checkPhone2(mNewPhone);
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = CheckString.checkAuth2(mNewCode);
                    if (TextUtils.isEmpty(errorMsg)) {
                        checkCode(mNewPhone, mNewCode, NEW_PHONE_CODE);
                    } else {
                        ToastUtils.getToastUtils().showToast(mActivity, "新" + errorMsg);
                    }
                } else {
                    ToastUtils.getToastUtils().showToast(mActivity, "新" + errorMsg);
                }
                break;
        }
    }

    //检测手机是否被注册
    private void checkPhoneIsUser(final String phone) {
        // The overlay is not removed when the number is free, because requestAuthCode shows it
        // again and removes it when it answers.
        replace(loadingFragment2, R.id.loading);
        UserData.findUserInfoByPhone2(phone, new CallBack() {
            @Override
            public void onCallBack(Object result) {
                // Any result that is not a Gson element is ignored.
                if (!(result instanceof JsonElement)) {
                    return;
                }
                JSONObject jsonData;
                try {
                    jsonData = new JSONObject(((JsonElement) result).toString());

                    // A missing or non-zero code is taken to mean no user owns the number, so an
                    // SMS code is requested. Code 0 means the number is taken and is reported
                    // through onError.
                    if (jsonData.isNull("code") || jsonData.getInt("code") != 0) {
                        requestAuthCode(phone, NEW_PHONE_CODE);
                    } else {
                        onError("手机号已被使用");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorMsg) {
                remove(loadingFragment2);
                ToastUtils.getToastUtils().showToast(mActivity, errorMsg);
            }
        });

    }

    /**
     * 获取验证码
     */
    private void requestAuthCode(String phoneNumber, final int type) {
        replace(loadingFragment2, R.id.loading);
        UserData.putCode(phoneNumber, new CallBack<JsonElement>() {
            @Override
            public void onCallBack(JsonElement result) {
                remove(loadingFragment2);
                // Default message, used when the reply has no code 0 and no msg field.
                String errorMsg = "数据解析错误";
                if (result != null && result.isJsonObject()) {
                    JsonObject jsonObject = result.getAsJsonObject();
                    if (jsonObject.has("code")) {
                        int resultCode = jsonObject.get("code").getAsInt();
                        // Only code 0 counts as sent. The button's listener is removed before the
                        // countdown starts so it cannot be pressed again until the Handler
                        // restores it.
                        if (resultCode == 0) {
                            ToastUtils.getToastUtils().showToast(mActivity, "发送成功");
                            if (type == 1) {
                                hand.sendEmptyMessage(1);
                            } else {
                                mGetAuthCode2.setOnClickListener(null);
                                hand.sendEmptyMessage(2);
                            }
                            return;
                        }
                    }
                    // For a non-zero or missing code, the server's msg replaces the default text
                    // when present.
                    if (jsonObject.has("msg")) {
                        errorMsg = jsonObject.get("msg").getAsString();
                    }
                }
                onError(errorMsg);
            }

            @Override
            public void onError(String errorMsg) {
                remove(loadingFragment2);
                // Falls back to a generic send-failed text when no message is given.
                ToastUtils.getToastUtils().showToast(mActivity, TextUtils.isEmpty(errorMsg) ? "验证码发送失败" : errorMsg);

            }
        });
    }

    //检测验证码
    public void checkCode(final String phone, String code, final int type) {
        replace(loadingFragment2, R.id.loading);
        UserData.checkCode(phone, code, new CallBack() {
            @Override
            public void onCallBack(Object result) {
                try {
                    // The result is parsed from its string form. A missing or non-zero code, or a
                    // JSONException, ends the flow with an error toast.
                    if (result != null) {
                        JSONObject jsonObject = new JSONObject(result.toString());
                        if (jsonObject == null) {
                            if (type == NEW_PHONE_CODE) {
                                onError("新手机验证码不正确");
                            }
                            return;
                        }
                        if (!jsonObject.has("code") || jsonObject.getInt("code") != 0) {

                            if (type == NEW_PHONE_CODE) {
                                onError("新手机验证码不正确");
                            }
                            return;
                        } else {
                            // A ticketId returned by the code check is persisted before the phone
                            // update, so update2 uses it as the user's current ticketId.
                            if (jsonObject.has("ticketId")) {
                                Controller.peekInstance().getmUserInfoController().dataPersistenceTid(jsonObject.getString("ticketId"), true);
                            }
                            if (type == NEW_PHONE_CODE) {
                                // The loading overlay stays up; updataPhone's reply removes it.
                                newCode = true;
                            }
                            // Uses the phone that was passed to checkCode, not the field's
                            // current text.
                            updataPhone(phone);
                        }

                    } else {
                        onError("未知错误");
                    }
                } catch (JSONException e) {
                    onError("解析错误");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorMsg) {
                remove(loadingFragment2);
                ToastUtils.getToastUtils().showToast(mActivity, errorMsg);
            }
        });
    }

    //修改手机号
    private void updataPhone(final String mNewPhone) {
        if (newCode) {
            // Sends the stored ticketId and globalId with mNewPhone in one field slot and every
            // other optional field null.
            UserData.update2(Controller.peekInstance().getmUserInfoController().getUserInfo().ticketId,
                    Controller.peekInstance().getmUserInfoController().getUserInfo().globalId,
                    null, null, mNewPhone, null, null, null, null, null,
                    null, null, null, null, new CallBack<JsonElement>() {
                        @Override
                        public void onCallBack(JsonElement result) {
                            try {
                                // Cleared first, so either reply ends this verified attempt.
                                newCode = false;
                                JSONObject jsonObject = new JSONObject(result.toString());
                                if (jsonObject == null) {
                                    return;
                                }
                                try {
                                    remove(loadingFragment2);
                                    // The new ticketId is read from "body" before the phone is
                                    // persisted. If that read throws, the phone is not saved and
                                    // "解析错误" is shown.
                                    Controller.peekInstance().getmUserInfoController().dataPersistenceTid(jsonObject.getJSONObject("body").getString("ticketId"), true);
                                    // The local phone is saved only after the new ticketId was
                                    // read and stored without an exception.
                                    Controller.peekInstance().getmUserInfoController().dataPersistencephone(mNewPhone, true);
                                    ((EditUserInfoFragment) mTag).updataData();
                                    removeEdit();
                                } catch (Exception e) {
                                    onError("解析错误");
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                // Also reached when result is null, because result.toString() then
                                // throws.
                                onError("未知错误");
                                e.printStackTrace();
                            }


                        }

                        @Override
                        public void onError(String errorMsg) {
                            newCode = false;
                            remove(loadingFragment2);
                            ToastUtils.getToastUtils().showToast(mActivity, errorMsg);
                        }
                    });
        }
    }

    private void removeEdit() {
        // Closes this screen through the activity's back handling once the change is saved.
        mActivity.onBackPressed();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
