/*
 * Dialog form for applying to a trial lesson, with name, phone, grade and subject fields and an
 * applicant count. When a RoomInfoData2 is set, the count comes from it. Otherwise onAttach
 * fetches it with RoomData.getApplyCount into totalCount, and it is written to the count view by
 * whichever of the callback and onCreateView runs second. On submit the name and then the phone
 * are validated with CheckString and sent with RoomData.applyListen. A success toast follows and
 * the dialog closes. mType defaults to 4; a value of 1 hides the subject spinner and sends subject
 * 0.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.data.RoomData;
import com.easemob.xxdd.interfacelist.IViewController;
import com.easemob.xxdd.model.data.RoomInfoData2;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.util.GradeSubjectUtil;
import com.easemob.xxdd.util.ToastUtils;
import com.easemob.xxdd.utils.CheckString;
import com.easemob.xxdd.view.DeletableEditText;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class ApplyDialogForShiTingFragment extends BaseDialogFragmentV4 implements View.OnClickListener {

    private Spinner grade, subject;
    private ArrayAdapter<CharSequence> gradeAdapter, subjectAdapter;
    private DeletableEditText phone, name;

    private Button commit;
    /**
     * -1 means the fetched count has not arrived yet, so onCreateView leaves the text alone.
     */
    private int totalCount = -1;
    /**
     * Must be set before onAttach for the count request to be skipped.
     */
    RoomInfoData2 data;
    private TextView count;
    private int mType = 4;

    public void setmType(int mType) {
        this.mType = mType;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Built in onAttach so it is ready when onCreateView assigns it to the grade spinner.
        gradeAdapter = ArrayAdapter.createFromResource(mActivity,
                R.array.grade_no_all, R.layout.xxdd_simple_spinner_item);
        if (data == null) {
            requsetBaoMingCount();
        }
    }

    private void requsetBaoMingCount() {
        RoomData.getApplyCount(new CallBack<JsonElement>() {
            @Override
            public void onCallBack(JsonElement content) {
                // The reply can arrive after the fragment is detached, and isAdded stops any use
                // of the activity or views then.
                if (!isAdded()) {
                    return;
                }
                if (!content.isJsonObject()) {
                    return;
                }
                JsonObject contObj = content.getAsJsonObject();
                // A missing or non-zero "code" goes to this callback's own onError, which toasts
                // "msg" if present or a fixed fallback text.
                if (!contObj.has("code") || contObj.get("code").getAsInt() != 0) {
                    if (contObj.has("msg")) {
                        this.onError(contObj.get("msg").getAsString());
                    } else {
                        this.onError("解析错误");
                    }
                    return;
                }
                // The body is read as an integer, so a body of 12 shows a count of 12.
                totalCount = contObj.get("body").getAsInt();
                // count is still null if the reply comes before the view exists; onCreateView then
                // writes totalCount instead.
                if (count != null) {
                    count.setText("已有"+totalCount+"人报名");
                }
            }

            @Override
            public void onError(String message) {
                if (isAdded()) {
                    ToastUtils.getToastUtils().showToast(mActivity, message);
                }
            }
        });
    }

    public void setRoomInfoData2(RoomInfoData2 data) {
        this.data = data;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.applydialog_shiting, null);
        count = (TextView) viewRoot.findViewById(R.id.baoming_count);
        // Covers the case where the fetch finished before the view was inflated.
        if (totalCount != -1) {
            count.setText("已有"+totalCount+"人报名");
        }
        name = (DeletableEditText) viewRoot.findViewById(R.id.baoming_name);
        phone = (DeletableEditText) viewRoot.findViewById(R.id.baoming_phone);
        grade = (Spinner) viewRoot.findViewById(R.id.baoming_grade);
        subject = (Spinner) viewRoot.findViewById(R.id.baoming_subject);
        commit = (Button) viewRoot.findViewById(R.id.baoming_commit);
        commit.setOnClickListener(this);
        grade.setAdapter(gradeAdapter);
        // Type 1 applies without a subject
        if (mType == 1) {
            subject.setVisibility(View.GONE);
        }
        initView();
        return viewRoot;
    }

    private void initView() {
        grade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each grade selection builds a fresh subject adapter, which resets the subject
                // choice.
                initSubject(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        if (data != null) {
            // A set RoomInfoData2 supplies the count directly.
            count.setText("已有" + data.userApplycount + "人报名");
        }
        // A logged-in user's nickname and phone fill the fields and are made non-focusable so they
        // cannot be edited.
        if (Controller.peekInstance().getmUserInfoController().getLoginState()) {
            name.setText(Controller.peekInstance().getmUserInfoController().getUserInfo().nickName);
            phone.setText(Controller.peekInstance().getmUserInfoController().getUserInfo().phone);
            name.setFocusable(false);
            phone.setFocusable(false);
        }
    }

    private void initSubject(int position) {
        GradeSubjectUtil.sureSubject(position);
        // A new adapter is created from the array resource on every call rather than reused.
        subjectAdapter = ArrayAdapter.createFromResource(mActivity,
                R.array.type_key_1_no_all, R.layout.xxdd_simple_spinner_item);
        subject.setAdapter(subjectAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.baoming_commit:
                String ame = name.getText().toString().trim();
                String pho = phone.getText().toString().trim();
                // CheckString returns an empty string when input is valid and a message otherwise.
                // Because the name is checked first, only its error shows when both fields are
                // bad.
                String checkNamee = CheckString.checkName2(ame);
                if (!TextUtils.isEmpty(checkNamee)) {
                    ToastUtils.getToastUtils().showToast(mActivity, checkNamee);
                    return;
                }
                String checkPhonee = CheckString.checkPhone2(pho);
                if (!TextUtils.isEmpty(checkPhonee)) {
                    ToastUtils.getToastUtils().showToast(mActivity, checkPhonee);
                    return;
                }
                requset(ame, pho);
                break;
        }
    }

    private void requset(String ame, String pho) {
        // The arguments sent are: the room id or ""; 1 if logged in, else 2; mType; name; phone;
        // grade position plus 2; and subject position plus 1, or 0 when mType is 1. For example,
        // the third grade entry (position 2) sends 4, and the first subject sends 1.
        RoomData.applyListen(data == null ? "" : data.id, Controller.peekInstance().getmUserInfoController().getLoginState() ? 1 : 2,
                mType, ame, pho, grade.getSelectedItemPosition() + 2, mType == 1 ? 0 : subject.getSelectedItemPosition() + 1,
                new CallBack<JsonElement>() {
                    @Override
                    public void onCallBack(JsonElement content) {
                        if (!isAdded()) {
                            return;
                        }
                        if (!content.isJsonObject()) {
                            return;
                        }
                        JsonObject contObj = content.getAsJsonObject();
                        // Code 0 toasts success and closes the dialog. Any other code toasts a
                        // failure and keeps the form open for another try.
                        if (contObj.get("code").getAsInt() != 0) {
                            ToastUtils.getToastUtils().showToast(mActivity, "报名失败");
                        } else {
                            ToastUtils.getToastUtils().showToast(mActivity, "报名成功,课程顾问正在为您匹配老师");
                            dismissAllowingStateLoss();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        if (isAdded()) {
                            ToastUtils.getToastUtils().showToast(mActivity, message);
                        }
                    }
                });
    }

    @Override
    public IViewController getController() {
        // No controller is supplied, and the type is 0.
        return null;
    }

    @Override
    public int getType() {
        return 0;
    }
}
