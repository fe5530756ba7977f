/*
 * Asks for an authorization code for the room of the hosting RoomInfoActivity. Cancel finishes the
 * activity. Confirm hides the keyboard and calls RoomData.checkAuthCode directly from the click
 * handler, waiting for its return. A code of "0" counts as success and asks the activity to remove
 * this fragment; other codes and errors only show a toast.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.RoomInfoActivity;
import com.easemob.xxdd.data.RoomData;
import com.easemob.xxdd.util.ToastUtils;
import com.easemob.xxdd.utils.IMEUtil;

import org.json.JSONObject;

public class RoomInfoAuthFragment extends BaseOprationFragment implements View.OnClickListener {


    private View mAppointmentrl;
    private EditText appointment_ed;
    private Button buttonCancel;
    private Button buttonsure;
    private RoomInfoActivity activity;

    @Override
    protected FragmentManager getAvailFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not a RoomInfoActivity, and every later use of
        // activity depends on this cast.
        this.activity = ((RoomInfoActivity) activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.room_info_auth_layout, null);
        this.mAppointmentrl = view.findViewById(R.id.experience_layout_appointment_rl);
        this.appointment_ed = (EditText) view.findViewById(R.id.experience_layout_appointment_ed);
        this.buttonCancel = (Button) view.findViewById(R.id.experience_layout_appointment_button_cancel);
        this.buttonsure = (Button) view.findViewById(R.id.experience_layout_appointment_button_sure);
        this.buttonsure.setOnClickListener(this);
        this.buttonCancel.setOnClickListener(this);
        return view;
    }

    @Override
    public boolean handleMessage(Message bodyMsg) {
        return false;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.experience_layout_appointment_button_cancel:
                if (this.activity != null) {
                    activity.finish();
                }
                break;
            case R.id.experience_layout_appointment_button_sure:
                IMEUtil.hideIme(activity);
                checkAuth(true);
                break;
        }
    }

    /**
     * The check runs on the calling click thread, so the UI waits until checkAuthCode returns.
     */
    private void checkAuth(boolean show) {
        String s = appointment_ed.getText().toString();
        if (!TextUtils.isEmpty(s)) {
            JSONObject object = RoomData.checkAuthCode(s, activity.roomId, activity);
            // A null result, or one without a code, shows nothing.
            if (object != null) {
                if (object.has("code")) {
                    try {
                        // org.json getString also turns a numeric 0 into "0", so both forms count
                        // as success.
                        if ("0".equals(object.getString("code"))) {
                            ToastUtils.getToastUtils().showToast(activity, "授权验证成功");
                            activity.removeFragment();
                        } else {
                            ToastUtils.getToastUtils().showToast(activity, "授权验证失败");
                        }
                    } catch (Exception e) {
                        // Reached when reading the code fails.
                        ToastUtils.getToastUtils().showToast(activity, "授权验证异常");
                    }
                }
            }
        } else {
            ToastUtils.getToastUtils().showToast(activity, "请检查是否有输入授权码");
        }
    }



    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
