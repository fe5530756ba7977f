/*
 * Edits the school name. The field is prefilled with the stored schoolName. On confirm the input
 * is trimmed and validated, an unchanged name is rejected, and the name is sent with update2. A
 * reply with code 0 persists the name, refreshes the parent EditUserInfoFragment held in mTag, and
 * closes the screen through the activity's back action. Replies that arrive after the fragment is
 * no longer added are ignored.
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

import com.easemob.xxdd.R;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.data.UserData;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.util.ToastUtils;
import com.easemob.xxdd.utils.CheckString;
import com.easemob.xxdd.view.DeletableEditText;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 修改学校名称
 */

public class EditSchoolNameFragment extends BaseOprationFragmentV4 implements View.OnClickListener {


    private DeletableEditText mUserNickName;


    /**
     * Created in onAttach and shown in R.id.loading during the upload; both callbacks remove it.
     */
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
        View view = inflater.inflate(R.layout.edit_nickname_layout, null);

        mUserNickName = (DeletableEditText) view.findViewById(R.id.edit_name);


        // Prefilled with the current name, so the unchanged-name check in onClick can match it.
        mUserNickName.setText(Controller.peekInstance().getmUserInfoController().getUserInfo().schoolName);

        view.findViewById(R.id.sure).setOnClickListener(this);

        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        // Only the sure view has this listener, so every click here is a confirm. The input is
        // trimmed before it is checked, compared and sent.
        String inputName = mUserNickName.getText().toString().trim();
        // An empty error string means the name passed validation.
        String error = CheckString.checkSchoolName2(inputName);
        if (!TextUtils.isEmpty(error)) {
            ToastUtils.getToastUtils().showToast(mActivity, error);
        } else {
            // The comparison is exact and case-sensitive on the trimmed text. Example: "  Abc "
            // becomes "Abc" and is rejected if the stored name is "Abc".
            if (inputName.equals(Controller.peekInstance().getmUserInfoController().getUserInfo().schoolName)) {
                ToastUtils.getToastUtils().showToast(mActivity, "新旧学校名称不能一样");
            } else {
                updataNickName(inputName);
            }
        }
    }


    /**
     * 上传学校名称
     */
    private void updataNickName(final String mName) {
        replace(loadingFragment2, R.id.loading);

        // Only the school-name slot is filled. The stored ticketId and globalId identify the user,
        // and every other optional field is null.
        UserData.update2(Controller.peekInstance().getmUserInfoController().getUserInfo().ticketId,
                Controller.peekInstance().getmUserInfoController().getUserInfo().globalId,
                null, null, null, null, null, null, null,
                null, mName, null, null, null,
                new CallBack<JsonElement>() {
                    @Override
                    public void onCallBack(JsonElement result) {
                        // Skips the reply once the fragment is detached, so mActivity and the
                        // child manager are not used.
                        if (!isAdded()) {
                            return;
                        }
                        remove(loadingFragment2);
                        // A null result, a non-object reply or a missing code all end in "未知错误".
                        if (result == null) {
                            onError("未知错误");
                            return;
                        }
                        if (result instanceof JsonObject) {
                            JsonObject jsonObject = (JsonObject) result;
                            if (jsonObject.has("code")) {
                                int mCode = jsonObject.get("code").getAsInt();
                                if (mCode == 0) {
                                    // The name is stored locally only after the server answers
                                    // with code 0.
                                    Controller.peekInstance().getmUserInfoController().dataPersistenceSchoolName(mName, true);
                                    ((EditUserInfoFragment) mTag).updataData();
                                    removeEdit();
                                } else {
                                    // For a non-zero code the server's msg is shown when present.
                                    if (jsonObject.has("msg")) {
                                        ToastUtils.getToastUtils().showToast(mActivity, jsonObject.get("msg").getAsString());
                                    } else {
                                        onError("未知错误");
                                    }
                                }
                            } else {
                                onError("未知错误");
                            }
                        } else {
                            onError("未知错误");
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (!isAdded()) {
                            return;
                        }
                        remove(loadingFragment2);
                        ToastUtils.getToastUtils().showToast(mActivity, errorMsg);
                    }
                });
    }

    private void removeEdit() {
        mActivity.onBackPressed();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }
}
