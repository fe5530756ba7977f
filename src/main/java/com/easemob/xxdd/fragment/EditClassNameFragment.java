/*
 * Edits the current user's class name, starting from the stored value. onClick checks the name
 * with CheckString.checkClassName2, a 20-character limit and a test that it differs from the
 * current name. updataNickName then shows a loading overlay and sends the update. On code 0 the
 * new name is saved locally, the EditUserInfoFragment in mTag refreshes and the screen closes
 * through the activity's back press. Any other result removes the overlay and shows a message.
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

public class EditClassNameFragment extends BaseOprationFragmentV4 implements View.OnClickListener {
    private DeletableEditText mUserNickName;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // One overlay instance is created per attach and reused for every request.
        loadingFragment2 = new LoadingFragment2();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.edit_nickname_layout, null);
        mUserNickName = (DeletableEditText) view.findViewById(R.id.edit_name);
        mUserNickName.setText(Controller.peekInstance().getmUserInfoController().getUserInfo().className);
        view.findViewById(R.id.sure).setOnClickListener(this);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        String nickName = mUserNickName.getText().toString().trim();
        // checkClassName2 returns a message for bad input and an empty value when the name passes.
        String info = CheckString.checkClassName2(nickName);
        if (!TextUtils.isEmpty(info)) {
            ToastUtils.getToastUtils().showToast(mActivity, info);
        } else {
            // A name of exactly 20 characters passes and 21 is rejected.
            if (nickName.length() > 20) {
                ToastUtils.getToastUtils().showToast(mActivity, "班级名称应小于20字");
                return;
            }
            // Compared after trimming, so the same name with added spaces still counts as
            // unchanged.
            if (nickName.equals(Controller.peekInstance().getmUserInfoController().getUserInfo().className)) {
                ToastUtils.getToastUtils().showToast(mActivity, "新旧班级名称不能一样");
            } else {
                updataNickName(nickName);
            }
        }
    }

    private LoadingFragment2 loadingFragment2;

    private void updataNickName(final String nickname) {
        // The overlay goes into R.id.loading through the child fragment manager returned by
        // getAvailFragmentManager.
        replace(loadingFragment2, R.id.loading);
        // Only the ticket, the global id and the class name argument are filled; every other field
        // is passed as null.
        UserData.update2(Controller.peekInstance().getmUserInfoController().getUserInfo().ticketId,
                Controller.peekInstance().getmUserInfoController().getUserInfo().globalId, null, null, null, null, null, null, null, null, null, null, nickname, null, new CallBack<JsonElement>() {
                    @Override
                    public void onCallBack(JsonElement obj) {
                        // The response can arrive after the fragment is detached; returning early
                        // keeps it from touching views or mActivity.
                        if (!isAdded()) {
                            return;
                        }
                        // The overlay is removed before any outcome is handled, so it never stays
                        // up after a response.
                        remove(loadingFragment2);
                        if (null == obj) {
                            onError("未知错误");
                            return;
                        }
                        if (obj instanceof JsonObject) {
                            JsonObject jsonObject = (JsonObject) obj;
                            if (jsonObject.has("code")) {
                                int code = jsonObject.get("code").getAsInt();
                                if (code == 0) {
                                    // The new name is saved through the user info controller
                                    // before the parent screen refreshes and this one closes.
                                    Controller.peekInstance().getmUserInfoController().dataPersistenceClassName(nickname, true);
                                    ((EditUserInfoFragment) mTag).updataData();
                                    removeEdit();
                                } else if (jsonObject.has("msg")) {
                                    String msg = jsonObject.get("msg").getAsString();
                                    ToastUtils.getToastUtils().showToast(mActivity, msg);
                                } else {
                                    onError("未知错误");
                                }
                            } else {
                                onError("未知错误");
                            }
                        } else {
                            onError("未知错误");
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // Also used for local parse failures above; the overlay is removed
                        // before the toast while this fragment is attached.
                        if (!isAdded()) {
                            return;
                        }
                        remove(loadingFragment2);
                        ToastUtils.getToastUtils().showToast(mActivity, error);
                    }
                });
    }

    private void removeEdit() {
        // Closing relies on the activity's back handling to pop this screen.
        mActivity.onBackPressed();
    }

    @Override
    protected FragmentManager getAvailFragmentManager() {
        // Child fragments, including the loading overlay, are hosted inside this fragment's own
        // view.
        return getChildFragmentManager();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
