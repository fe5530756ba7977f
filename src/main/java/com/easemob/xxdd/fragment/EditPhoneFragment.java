/*
 * Changes the account's phone number, which needs a verification code for both the current number
 * and the new one. Each code button asks the server to send a code; for the new number this
 * happens only after findUserInfoByPhone2 shows the number is not already registered. A Handler
 * then runs a 60-second countdown on that button while its click listener is detached. The confirm
 * button validates all four fields and sends both codes to checkCode at once; the replies set
 * newCode and oldCode, and updataPhone submits the new number only when both are true, after which
 * the new phone and ticketId are stored, the parent EditUserInfoFragment refreshes and the screen
 * closes.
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

public class EditPhoneFragment extends BaseOprationFragmentV4 implements View.OnClickListener {
    /**
     * mUserPhone, mAuthCode and mGetAuthCode serve the current number; mUserNewPhone, mAuthCode2
     * and mGetAuthCode2 serve the new one.
     */
    private DeletableEditText mAuthCode2;
    private Button mGetAuthCode2;
    private DeletableEditText mUserNewPhone;
    private DeletableEditText mAuthCode;
    private Button mGetAuthCode;
    private DeletableEditText mUserPhone;
    private LoadingFragment2 loadingFragment2;
    /**
     * Seconds left on the current-number countdown; it is 60 when idle and is set back to 60 by
     * the handler when a countdown ends.
     */
    int count = 60;
    /**
     * Same as count, for the new-number button.
     */
    int count2 = 60;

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
        view.setOnTouchListener(this);
        mUserPhone = (DeletableEditText) view.findViewById(R.id.user_phone);
        mUserPhone.setText(Controller.peekInstance().getmUserInfoController().getUserInfo().phone);
        // The current number comes from stored user info and cannot be typed over, so its code is
        // requested for the stored phone.
        mUserPhone.setFocusable(false);
        mUserPhone.setFocusableInTouchMode(false);
        mAuthCode = (DeletableEditText) view.findViewById(R.id.auth_code);
        mUserNewPhone = (DeletableEditText) view.findViewById(R.id.user_new_phone);
        mAuthCode2 = (DeletableEditText) view.findViewById(R.id.auth_code2);
        mGetAuthCode2 = (Button) view.findViewById(R.id.phone_auth_code2);
        mGetAuthCode = (Button) view.findViewById(R.id.phone_auth_code);
        mGetAuthCode2.setOnClickListener(this);
        mGetAuthCode.setOnClickListener(this);
        view.findViewById(R.id.sure).setOnClickListener(this);
        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Drops pending countdown ticks so the handler stops updating the buttons after detach.
        hand.removeCallbacksAndMessages(null);

    }

    /**
     * Used both as the what value of countdown messages and as the codeType telling
     * requestAuthCode and checkCode which number a request is for.
     */
    static final int PHONE_CODE = 1;
    static final int NEW_PHONE_CODE = 2;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes every touch on the root view so it does not reach views below this fragment.
        return true;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.phone_auth_code:
                //请求验证码，刷新验证码
                String phoneStr = mUserPhone.getText().toString().trim();
                // checkPhone2 returns an empty result for a valid number and otherwise the message
                // to show.
                String checkStr = CheckString.checkPhone2(phoneStr);
                if (TextUtils.isEmpty(checkStr)) {
                    //手机号合法
                    requestAuthCode(phoneStr, PHONE_CODE);
                } else {
                    ToastUtils.getToastUtils().showToast(mActivity, checkStr);
                }
                break;
            case R.id.phone_auth_code2:
                String newPhoneStr = mUserNewPhone.getText().toString().trim();
                String checkStr2 = CheckString.checkPhone2(newPhoneStr);
                // A valid new number first goes through checkPhoneIsUser, which requests a code
                // only if no user has that number yet.
                if (TextUtils.isEmpty(checkStr2)) {
                    //手机号合法
                    checkPhoneIsUser(newPhoneStr);
                } else {
                    ToastUtils.getToastUtils().showToast(mActivity, checkStr2);
                }

                break;
            case R.id.sure:
                //判断合规性，验证验证码
                String newPhone = mUserNewPhone.getText().toString().trim();
                String phone = mUserPhone.getText().toString().trim();
                String auth2 = mAuthCode2.getText().toString().trim();
                String auth = mAuthCode.getText().toString().trim();

                // Checks run in the order new phone, old phone, new code, old code, and stop at
                // the first failure; its message is prefixed with "新" (new) or "旧" (old).
                String checkStr3 = CheckString.checkPhone2(newPhone);
                if (!TextUtils.isEmpty(checkStr3)) {
                    ToastUtils.getToastUtils().showToast(mActivity, "新" + checkStr3);
                    return;
                }
                String checkStr4 = CheckString.checkPhone2(phone);
                if (!TextUtils.isEmpty(checkStr4)) {
                    ToastUtils.getToastUtils().showToast(mActivity, "旧" + checkStr4);
                    return;
                }

                String checkStr5 = CheckString.checkAuth2(auth2);
                if (!TextUtils.isEmpty(checkStr5)) {
                    ToastUtils.getToastUtils().showToast(mActivity, "新" + checkStr5);
                    return;
                }

                String checkStr6 = CheckString.checkAuth2(auth);
                if (!TextUtils.isEmpty(checkStr6)) {
                    ToastUtils.getToastUtils().showToast(mActivity, "旧" + checkStr6);
                    return;
                }
                newCode = oldCode = false;   // each try checks both codes again
                // The two checks below run in parallel with no set order. The reply that arrives
                // second finds both flags set and triggers the update, and it submits
                // checkedNewPhone rather than re-reading the field.
                checkedNewPhone = newPhone;
                //检验新手机号验证码
                checkCode(newPhone, auth2, NEW_PHONE_CODE);
                //检验旧手机号验证码
                checkCode(phone, auth, PHONE_CODE);
                break;
        }
    }

    private void checkPhoneIsUser(final String phoneStr) {
        replace(loadingFragment2, R.id.loading);
        UserData.findUserInfoByPhone2(phoneStr, new CallBack() {
            @Override
            public void onCallBack(Object head) {
                if (head instanceof JsonElement) {
                    try {
                        JSONObject jsonRes = new JSONObject(((JsonElement) head).toString());
                        // Code 0 here means a user was found for this number, so the number counts
                        // as taken; any other or missing code leads to sending the code.
                        if (!jsonRes.isNull("code") && jsonRes.getInt("code") == 0) {
                            onError("手机号已被使用");
                        } else {
                            // requestAuthCode puts the loading view up again and removes it in its
                            // own callbacks.
                            requestAuthCode(phoneStr, NEW_PHONE_CODE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(String error) {
                remove(loadingFragment2);
                ToastUtils.getToastUtils().showToast(mActivity, error);
            }
        });
    }

    /**
     * 请求验证码
     */
    private void requestAuthCode(String phone, final int codeType) {
        replace(loadingFragment2, R.id.loading);
        UserData.putCode(phone, new CallBack<JsonElement>() {
            @Override
            public void onCallBack(JsonElement jsonRes) {
                remove(loadingFragment2);
                String err = "数据解析错误";
                // Success needs a JSON object whose code is 0. Otherwise the server's msg is shown
                // when present, else "数据解析错误".
                if (jsonRes == null || !jsonRes.isJsonObject()) {

                    onError(err);
                    return;
                }

                JsonObject json = jsonRes.getAsJsonObject();
                if (!json.has("code") || json.get("code").getAsInt() != 0) {
                    if (json.has("msg")) {
                        err = json.get("msg").getAsString();
                    }
                    onError(err);
                    return;
                }

                ToastUtils.getToastUtils().showToast(mActivity, "发送成功");
                // Clearing the listener blocks repeat requests on that button until the countdown
                // ends, and sendEmptyMessage starts the countdown at once; with count at 60, the
                // first tick shows "59s".
                if (codeType == PHONE_CODE) {
                    mGetAuthCode.setOnClickListener(null);
                    hand.sendEmptyMessage(PHONE_CODE);
                } else {
                    mGetAuthCode2.setOnClickListener(null);
                    hand.sendEmptyMessage(NEW_PHONE_CODE);
                }

            }

            @Override
            public void onError(String error) {
                remove(loadingFragment2);
                error = TextUtils.isEmpty(error) ? "验证码发送失败" : error;
                ToastUtils.getToastUtils().showToast(mActivity, error);
            }
        });
    }

    /**
     * A Handler built without a Looper binds to the thread that constructs the fragment, so the
     * ticks run there and update the buttons.
     */
    Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PHONE_CODE:
                    // Each tick lowers count and re-posts itself one second later; the literal 1
                    // equals PHONE_CODE. Starting from 60 it shows 59s down to 0s over 60 ticks,
                    // and the 61st tick restores the label, resets count to 60 and reattaches the
                    // click listener.
                    if (count > 0) {
                        count--;
                        mGetAuthCode.setText(count + "s");
                        hand.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        mGetAuthCode.setText("获取验证码");
                        count = 60;
                        mGetAuthCode.setOnClickListener(EditPhoneFragment.this);
                    }
                    break;
                case NEW_PHONE_CODE:
                    if (count2 > 0) {
                        count2--;
                        mGetAuthCode2.setText(count2 + "s");
                        // Same countdown for the new-number button; the literal 2 equals
                        // NEW_PHONE_CODE.
                        hand.sendEmptyMessageDelayed(2, 1000);
                    } else {
                        count2 = 60;
                        mGetAuthCode2.setText("获取验证码");
                        mGetAuthCode2.setOnClickListener(EditPhoneFragment.this);
                    }

                    break;
            }


        }
    };
    /**
     * Set by checkCode when the code for the new number (newCode) or the current number (oldCode)
     * is accepted. Both are cleared on each confirm and in every update reply.
     */
    private boolean newCode = false;
    private boolean oldCode = false;
    /**
     * The new number captured at confirm time; the update sends this value.
     */
    private String checkedNewPhone;

    /**
     * 检验验证码
     */
    public void checkCode(String phone, String code, final int codeType) {
        replace(loadingFragment2, R.id.loading);
        UserData.checkCode(phone, code, new CallBack() {
            @Override
            public void onCallBack(Object object) {
                try {
                    if (object != null) {
                        JSONObject jsonRes = new JSONObject(object.toString());
                        if (jsonRes == null) {
                            if (NEW_PHONE_CODE == codeType) {
                                newCode = false;
                                onError("新手机验证码不正确");
                            } else {
                                oldCode = false;
                                onError("旧手机验证码不正确");
                            }
                            return;
                        }

                        if (jsonRes.has("code")) {
                            if (jsonRes.getInt("code") == 0) {
                                //验证码正确
                                if (jsonRes.has("ticketId")) {
                                    // A ticketId in the check reply is stored as the current one.
                                    Controller.peekInstance().getmUserInfoController().dataPersistenceTid(jsonRes.getString("ticketId"), true);
                                }
                                if (NEW_PHONE_CODE == codeType) {
                                    newCode = true;
                                } else {
                                    oldCode = true;
                                }
                                // Called after each accepted code; it does nothing until the other
                                // code has also been accepted.
                                updataPhone(checkedNewPhone);
                                return;
                            }
                        }


                        // A reply with a missing or non-zero code reports the code for that number
                        // as wrong.
                        if (NEW_PHONE_CODE == codeType) {
                            onError("新手机验证码不正确");

                        } else {
                            onError("旧手机验证码不正确");

                        }
                    } else {
                        onError("未知错误");
                    }
                } catch (JSONException e) {
                    // Reached when the reply text is not valid JSON or code is not an int.
                    onError("解析错误");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                remove(loadingFragment2);
                ToastUtils.getToastUtils().showToast(mActivity, error);
            }
        });
    }

    /**
     * 同步到服务器
     */
    private void updataPhone(final String newPhone) {
        // Runs only when both flags are true, so only the second of the two successful checkCode
        // replies sends the update; if either code fails, nothing is sent.
        if (oldCode && newCode) {
            UserData.update2(Controller.peekInstance().getmUserInfoController().getUserInfo().ticketId,
                    Controller.peekInstance().getmUserInfoController().getUserInfo().globalId,
                    null, null, newPhone, null, null, null, null,
                    null, null, null, null, null, new CallBack<JsonElement>() {
                        @Override
                        public void onCallBack(JsonElement head) {
                            try {
                                // The flags are cleared first, so the next confirm must pass both
                                // code checks again, whatever this reply says.
                                oldCode = false;
                                newCode = false;
                                JSONObject object = new JSONObject(head.toString());
                                // A present non-zero code fails with the server's msg; a missing
                                // code is treated as success.
                                if (!object.isNull("code") && object.getInt("code") != 0) {
                                    onError(object.optString("msg", "未知错误"));
                                    return;
                                }
                                if (object != null) {
                                    try {
                                        //已经请求成功
                                        remove(loadingFragment2);
                                        // The new number is saved before body.ticketId is read, so
                                        // a reply without a ticketId still stores the phone and
                                        // then reports "解析错误".
                                        Controller.peekInstance().getmUserInfoController().dataPersistencephone(newPhone, true);
                                        Controller.peekInstance().getmUserInfoController()
                                                .dataPersistenceTid(object.getJSONObject("body").getString("ticketId"), true);

                                        //更新个人信息数据
                                        EditUserInfoFragment fragment = (EditUserInfoFragment) mTag;
                                        // mTag must be the EditUserInfoFragment that opened this
                                        // screen, or the cast above throws and the inner catch
                                        // reports "解析错误".
                                        fragment.updataData();
                                        removeEdit();
                                    } catch (Exception e) {
                                        onError("解析错误");
                                        e.printStackTrace();
                                    }

                                }
                            } catch (Exception e) {
                                // Catches a null head and reply text that is not valid JSON.
                                onError("未知错误");
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String error) {
                            // Clearing both flags on failure keeps a later accepted code from
                            // pairing with an earlier acceptance.
                            oldCode = false;
                            newCode = false;

                            remove(loadingFragment2);
                            ToastUtils.getToastUtils().showToast(mActivity, error);
                        }
                    });

        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    private void removeEdit() {
        // Closes the screen by triggering the host activity's back action.
        mActivity.onBackPressed();
    }

}
