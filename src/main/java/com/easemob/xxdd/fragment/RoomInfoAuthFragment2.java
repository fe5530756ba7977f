/*
 * Shows the same authorization-code form as a support-library fragment, for the room id given
 * through setRoomId before confirm is tapped; the id defaults to empty. Confirm hides the keyboard
 * and runs RoomData.checkAuthCode on the RxJava io scheduler, and the result is handled on the
 * Android main thread. A code of "0" shows success and asks the parent, which must be a
 * ClassSpaceFragment held in mTag, to remove this fragment. The subscription is kept in
 * mAuthDisposable so that onDestroy can cancel a check that is still pending. Cancel hands control
 * back through the activity's onBackPressed.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.easemob.xxdd.R;
import com.easemob.xxdd.data.RoomData;
import com.easemob.xxdd.util.ToastUtils;
import com.easemob.xxdd.utils.IMEUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class RoomInfoAuthFragment2 extends BaseOprationFragmentV4 implements View.OnClickListener {


    private View mAppointmentrl;
    private EditText appointment_ed;
    private Button buttonCancel;
    private Button buttonsure;
    private String mRoomId = "";
    private Disposable mAuthDisposable;

    @Override
    protected FragmentManager getAvailFragmentManager() {
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    public void setRoomId(String id) {
        this.mRoomId = id;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.room_info_auth_layout, null);
        // onTouch returns true, so touches on the form are consumed and do not reach the views
        // beneath it.
        view.setOnTouchListener(this);
        this.mAppointmentrl = view.findViewById(R.id.experience_layout_appointment_rl);
        this.appointment_ed = (EditText) view.findViewById(R.id.experience_layout_appointment_ed);
        this.buttonCancel = (Button) view.findViewById(R.id.experience_layout_appointment_button_cancel);
        this.buttonsure = (Button) view.findViewById(R.id.experience_layout_appointment_button_sure);
        this.buttonsure.setOnClickListener(this);
        this.buttonCancel.setOnClickListener(this);
        return view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.experience_layout_appointment_button_cancel:
                if (this.mActivity != null) {
                    mActivity.onBackPressed();
                }
                break;
            case R.id.experience_layout_appointment_button_sure:
                IMEUtil.hideIme(mActivity);
                checkAuth(true);
                break;
        }
    }

    private void checkAuth(boolean show) {
        String string = appointment_ed.getText().toString();

        if (string != null) {
            final String s = string;

            if (!TextUtils.isEmpty(s)) {
                // The check runs on an io thread, and the result is delivered on the main thread,
                // where toasts and fragment removal are allowed.
                Observable.create(new ObservableOnSubscribe<JSONObject>() {
                    @Override
                    public void subscribe(ObservableEmitter<JSONObject> e) throws Exception {
                        // RxJava 2 does not allow a null value here, so a null result from
                        // checkAuthCode reaches onError rather than onNext.
                        e.onNext(RoomData.checkAuthCode(s, mRoomId, mActivity));
                        e.onComplete();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<JSONObject>() {
                    Disposable dis;


                    @Override
                    public void onSubscribe(Disposable d) {
                        this.dis = d;
                        // Only the latest subscription is kept; a second tap replaces the one
                        // stored earlier.
                        mAuthDisposable = d;
                    }

                    @Override
                    public void onNext(JSONObject object) {
                        // Disposes after the single result, so onComplete is not delivered.
                        if (!this.dis.isDisposed()) {
                            this.dis.dispose();
                        }
                        if (object != null) {
                            if (object.has("code")) {
                                try {
                                    if ("0".equals(object.getString("code"))) {
                                        // A successful check casts mTag to ClassSpaceFragment, so
                                        // this form has to be hosted by one.
                                        ToastUtils.getToastUtils().showToast(mActivity, "授权验证成功");

                                        ((ClassSpaceFragment) mTag).removeAuthFragment();
                                    } else {
                                        ToastUtils.getToastUtils().showToast(mActivity, "授权验证失败");
                                    }
                                } catch (Exception e) {
                                    ToastUtils.getToastUtils().showToast(mActivity, "授权验证异常");
                                }
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only disposed, and the user sees no message.
                        if (!this.dis.isDisposed()) {
                            this.dis.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

            } else {
                ToastUtils.getToastUtils().showToast(mActivity, "请检查是否有输入授权码");
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancels a check that is still pending, so its result is not handled after the fragment
        // is destroyed.
        if (mAuthDisposable != null && !mAuthDisposable.isDisposed()) {
            mAuthDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
