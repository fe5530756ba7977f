/*
 * Changes the login password in two server round trips. First, checkPassword fetches the user
 * record by ticketId and compares its userPwd with the typed original password. Only on a match
 * does updateUserInfo send the new password. A successful update returns a fresh ticketId, which
 * is stored together with the new password before the screen closes through the activity's back
 * action and a success toast is shown. Validation failures in onClick stop before any request and
 * only show a toast.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.os.Bundle;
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

import org.json.JSONException;
import org.json.JSONObject;

public class EditPasswordFragment extends BaseOprationFragmentV4 implements View.OnClickListener {

    private Button bt1;
    /**
     * et1 holds the current password, et2 the new one and et3 its repeat, matching how onClick
     * reads them.
     */
    private DeletableEditText et3;
    private DeletableEditText et2;
    private DeletableEditText et1;
    private LoadingFragment2 loadingFragment2;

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
        View view = inflater.inflate(R.layout.edit_password_layout, null);
        et1 = (DeletableEditText) view.findViewById(R.id.et1);
        et2 = (DeletableEditText) view.findViewById(R.id.et2);
        et3 = (DeletableEditText) view.findViewById(R.id.et3);
        bt1 = (Button) view.findViewById(R.id.bt1);
        bt1.setOnClickListener(this);
        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false, so touches are not consumed; no view in onCreateView registers this
        // listener.
        return false;
    }

    @Override
    public void onClick(View v) {
        String e1 = et1.getText().toString().trim();
        String e2 = et2.getText().toString().trim();
        String e3 = et3.getText().toString().trim();

        // checkPassword2 yields an empty result for a valid password and otherwise an error text.
        // The prefix marks which field failed: "原始" for the original and "新" for the new one.
        String check_e1 = CheckString.checkPassword2(e1);
        if(!TextUtils.isEmpty(check_e1)){
            ToastUtils.getToastUtils().showToast(mActivity,"原始"+check_e1);
            return;
        }

        String check_e2 = CheckString.checkPassword2(e2);
        if(!TextUtils.isEmpty(check_e2)){
            ToastUtils.getToastUtils().showToast(mActivity,"新"+check_e2);
            return;
        }
        // Only the new password is compared with its repeat; both are trimmed, so "abc " and "abc"
        // count as the same.
        if (!e2.equals(e3)) {
            ToastUtils.getToastUtils().showToast(mActivity,"两次密码不一致，请检查");
            return;
        }
        checkPassword(e1,e2);

    }

    private void checkPassword(final String e1, final String e2) {
        replace(loadingFragment2, R.id.loading, true);
        // The reply is the user record, and its body.userPwd is what the typed original password
        // is checked against.
        UserData.findUserByTid2(Controller.peekInstance().getmUserInfoController().getUserInfo().ticketId, new CallBack() {
            @Override
            public void onCallBack(Object object) {
                // Only a Gson JsonElement is handled; it is turned back into text and re-parsed
                // with org.json below.
                if (object == null || !(object instanceof JsonElement)) {
                    return;
                }
                try {
                    JSONObject jsonRes = new JSONObject(((JsonElement) object).toString());
                    // A present non-zero code ends with the server's msg; a missing or null code
                    // falls through and the body is read anyway.
                    if (!jsonRes.isNull("code")) {
                        if (jsonRes.getInt("code") != 0) {
                            onError(jsonRes.getString("msg"));
                            return;
                        }
                    }
                    if (jsonRes == null) {
                        return;
                    }
                    try {

                        JSONObject body = jsonRes.getJSONObject("body");
                        // If the body has no userPwd, nothing further happens. A mismatch reports
                        // the original password as wrong, and only an exact match goes on to the
                        // update.
                        if (body.has("userPwd")) {
                            String s = body.getString("userPwd");
                            if (e1.equals(s)) {
                                //更新密码
                                updateUserInfo(e2);
                            } else {
                                onError("原始密码有误，请确认");
                            }
                        }

                    } catch (Exception e) {
                        // Catches a missing or non-object body, plus exceptions thrown
                        // synchronously while updateUserInfo starts the request.
                        onError("未知错误");
                        e.printStackTrace();
                        return;
                    }

                } catch (JSONException e) {
                    // Reached when the reply is not valid JSON text, or when code or msg cannot be
                    // read as the expected type.
                    onError("解析错误");
                }
            }

            @Override
            public void onError(String error) {
                remove(loadingFragment2);
                ToastUtils.getToastUtils().showToast(mActivity, error);
            }
        });
    }

    public void updateUserInfo(final String e2) {

        // Only the new password is sent; every other optional field is null.
        UserData.update2(Controller.peekInstance().getmUserInfoController().getUserInfo().ticketId,
                Controller.peekInstance().getmUserInfoController().getUserInfo().globalId,
                null, e2, null, null, null, null, null,
                null, null, null, null, null, new CallBack<JsonElement>() {
                    @Override
                    public void onCallBack(JsonElement head) {
                        try {
                            JSONObject object = new JSONObject(head.toString());
                            if (object != null) {
                                try {
                                    //已经请求成功
                                    String ticketId = object.getJSONObject("body").getString("ticketId");
                                    // The update reply's body.ticketId replaces the stored one. If
                                    // body or ticketId is missing, the JSONException below reports
                                    // the server's msg or "解析错误", and nothing is saved.
                                    Controller.peekInstance().getmUserInfoController().dataPersistencePassWord(e2, true);
                                    Controller.peekInstance().getmUserInfoController()
                                            .dataPersistenceTid(ticketId, true);

                                    removeEditPass();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    onError(object.optString("msg", "解析错误"));
                                    return;
                                }

                                // Shown only when saving and closing did not throw.
                                ToastUtils.getToastUtils().showToast(mActivity, "修改密码成功");
                            } else {
                                onError("解析错误");
                            }
                        } catch (Exception e) {
                            // Catches a null head (calling toString on it throws) and reply text
                            // that is not valid JSON.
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


    @Override
    public boolean onBackPressed() {
        return false;
    }

    private void removeEditPass() {
        mActivity.onBackPressed();
    }
}
