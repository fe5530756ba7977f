/*
 * Lets the user change their nickname. The edit box starts with the stored nickname. The confirm
 * button validates the trimmed text and, only when it differs from the stored one, sends it to the
 * server while a loading fragment covers the R.id.loading area. On a reply with code 0 the new
 * name is saved locally, the EditUserInfoFragment held in mTag is told to refresh, and the screen
 * closes through the activity's back action; any other outcome shows a toast and leaves the screen
 * open.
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

public class EditNickNameFragment extends BaseOprationFragmentV4 implements View.OnClickListener {


    @Override
    protected FragmentManager getAvailFragmentManager() {

        return getChildFragmentManager();
    }

    private DeletableEditText mUserNickName;


    /**
     * Created on each attach and reused for every request; it is shown with replace and hidden
     * with remove in the callbacks.
     */
    private LoadingFragment2 loadingFragment2;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        loadingFragment2 = new LoadingFragment2();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.edit_nickname_layout, null);
        // Together with onTouch returning true, the root view consumes every touch, so touches do
        // not fall through to views beneath this fragment.
        view.setOnTouchListener(this);
        mUserNickName = (DeletableEditText) view.findViewById(R.id.edit_name);
        // The current nickname is prefilled here, and onClick also compares against it to reject
        // an unchanged name.
        mUserNickName.setText(Controller.peekInstance().getmUserInfoController().getUserInfo().nickName);
        view.findViewById(R.id.sure).setOnClickListener(this);
        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public void onClick(View v) {
        String name = mUserNickName.getText().toString().trim();
        // checkName2 gives an empty result for a valid name and otherwise the message to show, so
        // a non-empty result stops here.
        String checkname = CheckString.checkName2(name);
        if (!TextUtils.isEmpty(checkname)) {
            ToastUtils.getToastUtils().showToast(mActivity, checkname);
            return;
        }
        // The trimmed input is compared, so "Tom " against a stored "Tom" counts as unchanged and
        // only shows the toast.
        if (!name.equals(Controller.peekInstance().getmUserInfoController().getUserInfo().nickName)) {
            updataNickName(name);
        } else {
            ToastUtils.getToastUtils().showToast(mActivity, "新旧昵称不能一样");
        }
    }

    /**
     * 更新昵称信息
     */
    private void updataNickName(final String name) {
        // The loading view goes in through the child fragment manager returned by
        // getAvailFragmentManager.
        replace(loadingFragment2, R.id.loading);
        // Only the new name is passed; every other optional field is null.
        UserData.update2(Controller.peekInstance().getmUserInfoController().getUserInfo().ticketId,
                Controller.peekInstance().getmUserInfoController().getUserInfo().globalId,
                name, null, null, null, null, null, null,
                null, null, null, null, null, new CallBack<JsonElement>() {
                    @Override
                    public void onCallBack(JsonElement head) {
                        // The reply can arrive after the fragment is detached, and all UI work is
                        // skipped then.
                        if (!isAdded()) {
                            return;
                        }
                        remove(loadingFragment2);
                        String err = "未知错误";
                        if (head == null) {
                            onError(err);
                            return;
                        }
                        if (head instanceof JsonObject) {
                            JsonObject response = (JsonObject) head;
                            if (response.has("code")) {
                                // Success means a JSON object with code 0. A null reply, a
                                // non-object, a missing code, or a non-zero code without msg all
                                // go to onError with the generic message, which also hides the
                                // loading view.
                                if (response.get("code").getAsInt() == 0) {
                                    //更新成功
                                    Controller.peekInstance().getmUserInfoController().dataPersistenceNickName(name, true);
                                    //更新个人信息数据
                                    EditUserInfoFragment fragment = (EditUserInfoFragment) mTag;
                                    // mTag must hold the EditUserInfoFragment that opened this
                                    // screen, or the cast above throws ClassCastException.
                                    fragment.updataData();
                                    removeEdit();
                                    return;

                                } else {
                                    if (response.has("msg")) {
                                        ToastUtils.getToastUtils().showToast(mActivity, response.get("msg").getAsString());
                                    } else {
                                        onError(err);
                                    }
                                }

                            } else {
                                onError(err);
                            }

                        } else {
                            onError(err);
                        }

                    }

                    @Override
                    public void onError(String error) {
                        if (!isAdded()) {
                            return;
                        }
                        remove(loadingFragment2);
                        String err = error;
                        ToastUtils.getToastUtils().showToast(mActivity, err);
                    }
                });

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    private void removeEdit() {
        // Leaves the screen by triggering the host activity's back action instead of removing the
        // fragment directly.
        mActivity.onBackPressed();
    }
}
