/*
 * Shows the user's profile fields as a list and opens an editor for the tapped row, chosen by its
 * position. Password, phone, name, school and class editors open as full pages wrapped in a
 * toolbar and added to the activity's content container. Sex and subject open as dialogs in this
 * fragment's child manager, and city opens as an address dialog. City, sex and grade/subject
 * changes are sent through UserData.update2 while a loading fragment covers the screen. On a
 * successful reply the value is stored through the user-info controller, and both the list and the
 * parent profile view are refreshed.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.ViewBaseActivity;
import com.easemob.xxdd.activity.WdhzActivity;
import com.easemob.xxdd.adapter.UserInfoAdapter;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.data.UserData;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.util.ToastUtils;
import com.easemob.xxdd.widget.AddressSelectDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class EditUserInfoFragment extends BaseOprationFragmentV4 implements UserInfoAdapter.OnItemClickListener {

    public static final String TAG = "EditUserInfoFragment";

    private RecyclerView mRecy;

    private UserInfoAdapter userInfoAdapter;

    /**
     * Row labels from R.array.user_info, loaded in onAttach before onCreateView gives them to the
     * adapter; their order must match the positions handled in onItemClick.
     */
    private String[] array;

    /**
     * One loading overlay reused by every update request: it is placed in R.id.loading before a
     * request and removed when the reply or error arrives.
     */
    private LoadingFragment2 loadingFragment2;

    @Override
    protected FragmentManager getAvailFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        array = activity.getResources().getStringArray(R.array.user_info);
        loadingFragment2 = new LoadingFragment2();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.edit_user_info, null);

        mRecy = (RecyclerView) mView.findViewById(R.id.edit_info_recy);
        mRecy.setLayoutManager(new LinearLayoutManager(mActivity));
        userInfoAdapter = new UserInfoAdapter(EditUserInfoFragment.this, 2);
        userInfoAdapter.setData(array);
        userInfoAdapter.setClickListener(this);
        mRecy.setAdapter(userInfoAdapter);

        return mView;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Position follows the row order of R.array.user_info: 0 image, 1 password, 2 phone, 3
        // nick, 4 sex, 5 subject, 6 city, 7 school, 8 class; any other position is ignored.
        switch (position) {
            case 0:
                editUserImage();
                break;
            case 1:
                editPassword();
                break;
            case 2:
                editPhone();
                break;
            case 3:
                editNick();
                break;
            case 4:
                editSex();
                break;
            case 5:
                editSubject();
                break;
            case 6:
                editCity();
                break;
            case 7:
                editSchool();
                break;
            case 8:
                editClass();
                break;
            default:
                break;
        }
    }

    /**
     * Adds the image editor to R.id.view_content under the tag UpdataUserImageFragment; unlike the
     * other page editors it is not wrapped in a toolbar and gets no target fragment.
     */
    private void editUserImage() {
        UpdataUserImageFragment upUIF = new UpdataUserImageFragment();
        ((ViewBaseActivity) mActivity).add(upUIF, R.id.view_content, true, "UpdataUserImageFragment");
    }

    /**
     * The dialog reports the chosen city through the AddressInterface callback, which passes it
     * straight to setCity, so no request is made until a city is picked.
     */
    private void editCity() {
        AddressSelectDialog addressSelectDialog = new AddressSelectDialog(mActivity, new WdhzActivity.AddressInterface() {
            @Override
            public void setAddressContent(String city) {
                setCity(city);
            }
        });
        addressSelectDialog.show();
    }

    /**
     * Sends only the city, with every other profile slot of update2 set to null; the ticketId and
     * globalId of the current user info identify the user.
     */
    private void setCity(final String city) {
        replace(loadingFragment2, R.id.loading);
        UserData.update2(Controller.peekInstance().getmUserInfoController().getUserInfo().ticketId, Controller.peekInstance().getmUserInfoController().getUserInfo().globalId, null, null, null, null, null, null, null, city, null, null, null, null, new CallBack<JsonElement>() {
            @Override
            public void onCallBack(JsonElement jsonElement) {
                // The reply can arrive after the fragment has been detached; returning early keeps
                // it from touching the adapter, toasts or child fragments without an activity.
                if (!isAdded()) {
                    return;
                }
                remove(loadingFragment2);
                // Success needs a JSON object whose code is 0. A null reply, a non-object or a
                // missing code all end in onError with the fixed error text, while a non-zero code
                // shows the server's msg when present. Example: {"code":0} stores the city and
                // refreshes; {"code":1,"msg":"x"} toasts x.
                if (jsonElement == null) {
                    onError("未知错误");
                    return ;
                }
                if (jsonElement instanceof JsonObject) {
                    JsonObject jsonO = (JsonObject) jsonElement;
                    if (jsonO.has("code")) {
                        if (jsonO.get("code").getAsInt() == 0) {
                            // The local copy changes only after the server accepts the value, then
                            // the list and the parent view are redrawn.
                            Controller.peekInstance().getmUserInfoController().dataPersistenceCity(city, true);
                            updataData();
                        } else {
                            if (jsonO.has("msg")) {
                                ToastUtils.getToastUtils().showToast(mActivity, jsonO.get("msg").getAsString());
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
            public void onError(String str) {
                if (!isAdded()) {
                    return;
                }
                remove(loadingFragment2);
                ToastUtils.getToastUtils().showToast(mActivity, str);
            }
        });
    }

    /**
     * Sex and subject editors are dialogs in the child manager; the target fragment gives them a
     * reference back to this fragment.
     */
    private void editSubject() {
        EditSubjectFragment esF = new EditSubjectFragment();
        esF.setTargetFragment(this, 0);
        showDialog(esF);
    }

    public void updataData() {
        updataData(true);
    }

    /**
     * The adapter is refreshed only while attached. When flag is true, the parent view held in
     * mTag, which must be a MyInfoFragment, also redraws; the no-argument form always passes true.
     */
    public void updataData(boolean flag) {
        if (isAdded()) {
            userInfoAdapter.notifyDataSetChanged();
        }
        if (flag) {
            ((MyInfoFragment) mTag).refreshView();
        }
    }

    private void editSex() {
        EditSexFragment esF = new EditSexFragment();
        esF.setTargetFragment(this, 0);
        showDialog(esF);
    }

    private void showDialog(BaseDialogFragmentV4 baseDialogFragmentV4) {
        baseDialogFragmentV4.show(getAvailFragmentManager(), "dialog");
    }


    /**
     * The page editors share one pattern: the editor goes inside a BaseToolbarFragment with a
     * title, is given this fragment as its target, and the wrapper is added to R.id.view_content.
     */
    private void editPassword() {
        EditPasswordFragment epf = new EditPasswordFragment();
        BaseToolbarFragment bsitf = new BaseToolbarFragment();
        bsitf.setContextFragment(epf, "修改密码");
        epf.setTargetFragment(this, 0);
        ((ViewBaseActivity) mActivity).add(bsitf, R.id.view_content, true);
    }

    private void editPhone() {
        BaseToolbarFragment bsitf = new BaseToolbarFragment();
        // TextUtils.isEmpty treats a null phone and an empty one alike. With no phone on record,
        // EditPhoneFragment2 opens under the binding title; otherwise EditPhoneFragment opens
        // under the update title.
        if (TextUtils.isEmpty(Controller.peekInstance().getmUserInfoController().getUserInfo().phone)) {
            final EditPhoneFragment2 ep = new EditPhoneFragment2();
            bsitf.setContextFragment(ep, "绑定手机");
            ep.setTargetFragment(this, 0);
        } else {
            final EditPhoneFragment ep = new EditPhoneFragment();
            bsitf.setContextFragment(ep, "更新手机");
            ep.setTargetFragment(this, 0);
        }
        ((ViewBaseActivity) mActivity).add(bsitf, R.id.view_content, true);
    }

    private void editNick() {
        EditNickNameFragment epf = new EditNickNameFragment();
        BaseToolbarFragment bsitf = new BaseToolbarFragment();
        bsitf.setContextFragment(epf, "修改名称");
        epf.setTargetFragment(this, 0);
        ((ViewBaseActivity) mActivity).add(bsitf, R.id.view_content, true);
    }

    private void editSchool() {
        EditSchoolNameFragment esF = new EditSchoolNameFragment();
        BaseToolbarFragment bsitf = new BaseToolbarFragment();
        bsitf.setContextFragment(esF, "所在学校");
        esF.setTargetFragment(this, 0);
        ((ViewBaseActivity) mActivity).add(bsitf, R.id.view_content, true);
    }

    private void editClass() {
        EditClassNameFragment ecF = new EditClassNameFragment();
        BaseToolbarFragment bsitf = new BaseToolbarFragment();
        bsitf.setContextFragment(ecF,"所在班级");
        ecF.setTargetFragment(this,0);
        ((ViewBaseActivity)mActivity).add(bsitf, R.id.view_content,true);
    }

    /**
     * Sends the selected sex as its decimal string, so select 1 becomes "1", in its own slot of
     * update2 with every other slot null. Reply handling matches setCity, and on success select is
     * stored through dataPersistenceSex.
     */
    public void setEditSex(final int select) {
        replace(loadingFragment2, R.id.loading);
        UserData.update2(Controller.peekInstance().getmUserInfoController().getUserInfo().ticketId, Controller.peekInstance().getmUserInfoController().getUserInfo().globalId, null, null, null, null, null, null, null, null, null, ""+select, null, null, new CallBack<JsonElement>() {
            @Override
            public void onCallBack(JsonElement jsonElement) {
                if (!isAdded()) {
                    return;
                }
                remove(loadingFragment2);
                if (jsonElement == null) {
                    onError("未知错误");
                    return ;
                }
                if (jsonElement instanceof JsonObject) {
                    JsonObject jsonO = (JsonObject) jsonElement;
                    if (jsonO.has("code")) {
                        if (jsonO.get("code").getAsInt() == 0) {
                            Controller.peekInstance().getmUserInfoController().dataPersistenceSex(select, true);
                            updataData();
                        } else {
                            if (jsonO.has("msg")) {
                                ToastUtils.getToastUtils().showToast(mActivity, jsonO.get("msg").getAsString());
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
            public void onError(String str) {
                if (!isAdded()) {
                    return;
                }
                remove(loadingFragment2);
                ToastUtils.getToastUtils().showToast(mActivity, str);
            }
        });
    }

    /**
     * Sends grade and subject in one request, with subject as a decimal string (3 becomes "3").
     * Both values are stored locally only when code is 0, so a rejected request leaves both
     * unchanged.
     */
    public void setGradeSubject(final String gradeS, final int subject) {
        replace(loadingFragment2, R.id.loading);
        UserData.update2(Controller.peekInstance().getmUserInfoController().getUserInfo().ticketId, Controller.peekInstance().getmUserInfoController().getUserInfo().globalId, null, null, null, null, null, gradeS, null, null, null, null, null, ""+subject, new CallBack<JsonElement>() {
            @Override
            public void onCallBack(JsonElement jsonElement) {
                if (!isAdded()) {
                    return;
                }
                remove(loadingFragment2);
                if (jsonElement == null) {
                    onError("未知错误");
                    return ;
                }
                if (jsonElement instanceof JsonObject) {
                    JsonObject jsonO = (JsonObject) jsonElement;
                    if (jsonO.has("code")) {
                        if (jsonO.get("code").getAsInt() == 0) {
                            Controller.peekInstance().getmUserInfoController().dataPersistenceGrade(gradeS, true);
                            Controller.peekInstance().getmUserInfoController().dataPersistenceSubject(subject,true);
                            updataData();
                        } else {
                            if (jsonO.has("msg")) {
                                ToastUtils.getToastUtils().showToast(mActivity, jsonO.get("msg").getAsString());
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
            public void onError(String str) {
                if (!isAdded()) {
                    return;
                }
                remove(loadingFragment2);
                ToastUtils.getToastUtils().showToast(mActivity, str);
            }
        });
    }

}
