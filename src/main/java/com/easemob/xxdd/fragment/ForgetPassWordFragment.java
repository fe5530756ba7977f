/*
 * Sets a new password in a reset flow and then logs the user in with it. The sure button runs
 * checkPass, which validates both fields before requestRestPassWord sends the update using the
 * ticketId and globalId given earlier through setTidAndGid. The loading indicator and the final
 * login belong to the target fragment, captured in onAttach and cast to LoginRegistFragment at
 * each use, so the target must be set before attach and be of that type. On success praperLongin
 * logs in with the nickname from the reply.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.os.Bundle;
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

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.BaseActivity;
import com.easemob.xxdd.data.UserData;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.util.ToastUtils;
import com.easemob.xxdd.utils.CheckString;
import com.easemob.xxdd.view.DeletableEditText;
import com.google.gson.JsonElement;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPassWordFragment extends BaseOprationFragmentV4 implements View.OnClickListener {

    /**
     * Set in onAttach by casting the attaching activity, which must therefore be a BaseActivity.
     */
    private BaseActivity mActivity;
    private DeletableEditText mPassword;
    private DeletableEditText mRePassword;
    private Button sure;
    /**
     * Target fragment read in onAttach; every loading and login step casts it to
     * LoginRegistFragment.
     */
    private Fragment mTag;
    String ticketId;
    String globalId;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (BaseActivity) activity;
        mTag = getTargetFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.forget_password_layout, null);
        Toolbar mToolBar = (Toolbar) view.findViewById(R.id.tool_bar);
        // The shared toolbar layout is inflated into the Toolbar so its back button and title can
        // be found by id below.
        inflater.inflate(R.layout.toolbar2, mToolBar);
        mToolBar.findViewById(R.id.toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });
        TextView mTitle = (TextView) mToolBar.findViewById(R.id.toolbar_title);
        mTitle.setTextColor(mActivity.getResources().getColor(R.color.white));
        mTitle.setText("忘记密码");
        mPassword = (DeletableEditText) view.findViewById(R.id.password);
        mRePassword = (DeletableEditText) view.findViewById(R.id.re_passwd);
        sure = (Button) view.findViewById(R.id.sure);
        sure.setOnClickListener(this);
        return view;
    }

    @Override
    protected FragmentManager getAvailFragmentManager() {
        return null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure:
                checkPass();
                break;
        }
    }

    /**
     * Both fields are trimmed, then checked in order: empty, then CheckString's format rule, then
     * equality. Only the first failure is toasted, and the request is sent only when all three
     * pass.
     */
    private void checkPass() {
        String passwordStr = mPassword.getText().toString().trim();
        String rePassStr = mRePassword.getText().toString().trim();
        if (TextUtils.isEmpty(passwordStr)) {
            ToastUtils.getToastUtils().showToast(mActivity, "密码不能为空");
        } else if (!CheckString.checkPassword(passwordStr)) {
            ToastUtils.getToastUtils().showToast(mActivity, "密码格式有误，应是6-15位的字母或数字");
        } else if (!passwordStr.equals(rePassStr)) {
            ToastUtils.getToastUtils().showToast(mActivity, "两次密码不一致，请检查");
        } else {
            requestRestPassWord(passwordStr);
        }
    }

    /**
     * The loading view is shown before the request; the success path and onError both remove it,
     * and a parse failure reaches onError too.
     */
    private void requestRestPassWord(final String passwordStr) {
        ((LoginRegistFragment)mTag).replaceLoading();
        UserData.update(ticketId, globalId, null, passwordStr, null, null, null, new CallBack<JsonElement>() {

            @Override
            public void onCallBack(JsonElement t) {
                try {
                    JSONObject jsonObject = new JSONObject(t.toString());
                    // A non-zero code is a refusal, which shows the server's message.
                    if (jsonObject.optInt("code") == 0) {
                        ((LoginRegistFragment)mTag).removeLoading();
                        // The application context keeps the success toast independent of the
                        // fragment's activity.
                        ToastUtils.getToastUtils().showToast(PublicApplication.getInstance(), "修改成功");
                        ForgetPassWordFragment.this.praperLongin(jsonObject, passwordStr);
                    } else {
                        onError(jsonObject.optString("msg", "修改失败"));
                    }
                } catch (Exception e) {
                    // A reply that is not valid JSON is reported like a server error, which also
                    // removes the loading view.
                    onError("解析错误");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String message) {
                ((LoginRegistFragment)mTag).removeLoading();
                ToastUtils.getToastUtils().showToast(mActivity, message);
            }
        });
    }

    /**
     * Login needs body.nickName in the reply; without it, or if parsing fails, the user is told to
     * log in by hand.
     */
    private void praperLongin(JSONObject jsonObject, String passwordStr) {
        try {
            if (jsonObject.has("body")){
                JSONObject body = jsonObject.getJSONObject("body");
                if (body.has("nickName")){
                    ((LoginRegistFragment)mTag).loginRequest(body.getString("nickName"), passwordStr);
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ToastUtils.getToastUtils().showToast(mActivity, "未知错误，请退出页面后手动登录");
    }

    /**
     * Must be called before submission, since the update request sends these two values.
     */
    public void setTidAndGid(String ticketId, String globalId){
        this.ticketId = ticketId;
        this.globalId = globalId;
    }

}
