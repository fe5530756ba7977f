/*
 * Shows a dialog where the user picks one of three classroom states by tapping rows, then saves
 * the choice through RoomData.updateRoom. The selected state (0, 1 or 2) is kept in
 * mClassStatusNow, and the authorization-code row is visible only for state 2. The host must be a
 * RoomMainActivity: it is stored in onAttach, and a successful save calls its
 * sendClassStatusMessage and mAuthCodeOpenStely. setmAuthCodeOpenStely has to be called before the
 * view is created, because init preselects the current state by simulating a click on the matching
 * row.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.RoomMainActivity;
import com.easemob.xxdd.data.RoomData;
import com.easemob.xxdd.interfacelist.IViewController;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.util.ToastUtils;
import com.google.gson.JsonElement;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassStatusDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Set in onAttach. The cast throws ClassCastException if the host activity is any other type.
     */
    private RoomMainActivity mActivity;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }
    private LinearLayout mAuthorizationLayout;
    private EditText mAuthorizationCode;
    private RelativeLayout mClassStatus1;
    private RelativeLayout mClassStatus2;
    private RelativeLayout mClassStatus3;
    private ImageView mClassStatusIm1;
    private ImageView mClassStatusIm2;
    private ImageView mClassStatusIm3;
    /**
     * Index of the selected row: 0, 1 or 2, and -1 until a row is clicked. submitClassStatus
     * ignores the confirm button while it is -1, and otherwise sends the index as a string.
     */
    private int mClassStatusNow = -1;
    /**
     * Preset code copied into the input by init, and only when openStyle is "2".
     */
    private String mAuthCode = "";
    /**
     * Preset state as "0", "1" or "2". Any other value, including the initial empty string, leaves
     * no row selected.
     */
    private String openStyle = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (RoomMainActivity)activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.class_status_layout,null);
        mClassStatus1 = (RelativeLayout) mView.findViewById(R.id.class_status_1);
        mClassStatus2 = (RelativeLayout) mView.findViewById(R.id.class_status_2);
        mClassStatus3 = (RelativeLayout) mView.findViewById(R.id.class_status_3);
        mClassStatus1.setOnClickListener(this);
        mClassStatus2.setOnClickListener(this);
        mClassStatus3.setOnClickListener(this);
        mAuthorizationLayout = (LinearLayout) mView.findViewById(R.id.authorization_layout);
        mAuthorizationCode = (EditText) mView.findViewById(R.id.authorization_code);
        mView.findViewById(R.id.class_status_change_sure).setOnClickListener(this);
        mView.findViewById(R.id.class_status_exit).setOnClickListener(this);
        mClassStatusIm1 = (ImageView) mView.findViewById(R.id.class_status_1_im);
        mClassStatusIm2 = (ImageView) mView.findViewById(R.id.class_status_2_im);
        mClassStatusIm3 = (ImageView) mView.findViewById(R.id.class_status_3_im);
        mView.findViewById(R.id.class_status_change_cancel).setOnClickListener(this);
        // init must run after every view is looked up and every listener is bound. performClick
        // dispatches to onClick, which uses the image views and the authorization layout.
        init();
        return mView;
    }

    private void init(){
        // For example, openStyle "2" clicks the third row: mClassStatusNow becomes 2, the third
        // image turns on and the code row appears, and then the preset code fills the input.
        if("0".equals(openStyle)){
            mClassStatus1.performClick();
        } else if("1".equals(openStyle)){
            mClassStatus2.performClick();
        } else if("2".equals(openStyle)){
            mClassStatus3.performClick();
            mAuthorizationCode.setText(mAuthCode);
        }
    }
    @Override
    public IViewController getController() {
        return null;
    }
    @Override
    public int getType() {

        return 0;
    }

    @Override
    public void onClick(View v) {
        // Row clicks change only the local selection and images. Nothing is sent to the server
        // until the confirm button is pressed.
        switch (v.getId()) {
            case R.id.class_status_1:
                mClassStatusNow  = 0;
                changeStatusImage(R.id.class_status_1);
                if(mAuthorizationLayout.getVisibility()==View.VISIBLE){
                    mAuthorizationLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.class_status_2:
                mClassStatusNow  = 1;
                changeStatusImage(R.id.class_status_2);
                if(mAuthorizationLayout.getVisibility()==View.VISIBLE){
                    mAuthorizationLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.class_status_3:
                mClassStatusNow  = 2;
                changeStatusImage(R.id.class_status_3);
                // Only the third state needs a code, so only its row reveals the input; the other
                // two rows hide it again.
                if(mAuthorizationLayout.getVisibility()==View.GONE){
                    mAuthorizationLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.class_status_change_cancel:
            // Cancel and exit both close the dialog without submitting. dismissAllowingStateLoss
            // avoids the exception a plain dismiss throws after the state has been saved.
            case R.id.class_status_exit:
                dismissAllowingStateLoss();
                break;
            case R.id.class_status_change_sure:
                submitClassStatus();
                break;
            default:
                break;
        }
    }
    private void submitClassStatus(){

        // No row chosen yet, so confirm does nothing.
        if(mClassStatusNow == -1) {
            return;
        }
        if(mClassStatusNow != 2) {
            // States 0 and 1 need no code. The state goes in the seventh argument and every other
            // field is an empty string.
            RoomData.updateRoom(mActivity.roomId, "", "", "", "", "", "" + mClassStatusNow, "", "", new CallBack<JsonElement>() {
                @Override
                public void onCallBack(JsonElement result) {
                    if (result != null) {
                        try {
                            JSONObject object = new JSONObject(result.toString());
                            // A missing or zero "code" counts as success. For example, {"code":0}
                            // gives the text "0" and succeeds, while {"code":1,"msg":m} toasts m
                            // and keeps the dialog open for another try. If "msg" is absent,
                            // getString throws, and the exception is only printed.
                            if (object.isNull("code") || object.get("code").toString().equals("0")) {
                                if (object != null) {
                                    ToastUtils.getToastUtils().showToast(mActivity, "教室权限修改成功");
                                    // Only state 1 is announced through sendClassStatusMessage.
                                    // Both states pass an empty code to the activity.
                                    if(mClassStatusNow ==1) {
                                        mActivity.sendClassStatusMessage(1);
                                        mActivity.mAuthCodeOpenStely("","1");
                                    } else {
                                        mActivity.mAuthCodeOpenStely("","0");
                                    }

                                } else {
                                    ToastUtils.getToastUtils().showToast(mActivity, "网络错误修改失败");
                                }
                                // The dialog closes only on the success branch, so failures leave
                                // the user's selection in place.
                                dismissAllowingStateLoss();
                            } else {
                                ToastUtils.getToastUtils().showToast(mActivity, object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    ToastUtils.getToastUtils().showToast(mActivity, "网络错误修改失败");
                }
            });
        } else{
            // This local shadows the mAuthCode field and is final so the callback can read it.
            // Trimming means input made only of spaces counts as empty.
            final String mAuthCode = mAuthorizationCode.getText().toString().trim();
            if(!TextUtils.isEmpty(mAuthCode)){
                // The same request as for states 0 and 1, with the entered code added as the
                // eighth argument.
                RoomData.updateRoom(mActivity.roomId, "", "", "", "", "", "" + mClassStatusNow, mAuthCode, "", new CallBack<JsonElement>() {
                    @Override
                    public void onCallBack(JsonElement result) {
                        if (result != null) {
                            try {
                                JSONObject object = new JSONObject(result.toString());
                                if (object.isNull("code") || object.get("code").toString().equals("0")) {
                                    if (object != null) {
                                        ToastUtils.getToastUtils().showToast(mActivity, "教室权限修改成功");
                                        // On success the activity receives both state 2 and the
                                        // code that was just sent.
                                        mActivity.sendClassStatusMessage(2);
                                        mActivity.mAuthCodeOpenStely(mAuthCode,"2");
                                    } else {
                                        ToastUtils.getToastUtils().showToast(mActivity, "网络错误修改失败");
                                    }
                                    dismissAllowingStateLoss();
                                } else {
                                    ToastUtils.getToastUtils().showToast(mActivity, object.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    @Override
                    public void onError(String error) {
                        ToastUtils.getToastUtils().showToast(mActivity, "网络错误修改失败");
                    }
                });
            } else{
                // With an empty code, no request is made and the dialog stays open.
                ToastUtils.getToastUtils().showToast(mActivity, "请检查是否已输入授权码");
            }
        }

    }
    /**
     * Marks exactly one of the three images as on and the other two as off. Any other id leaves
     * all three unchanged.
     */
    private void changeStatusImage(int id){
        switch (id){
            case R.id.class_status_1:
                mClassStatusIm1.setBackgroundResource(R.drawable.class_status_on);
                mClassStatusIm2.setBackgroundResource(R.drawable.class_status_off);
                mClassStatusIm3.setBackgroundResource(R.drawable.class_status_off);
                break;
            case R.id.class_status_2:
                mClassStatusIm2.setBackgroundResource(R.drawable.class_status_on);
                mClassStatusIm1.setBackgroundResource(R.drawable.class_status_off);
                mClassStatusIm3.setBackgroundResource(R.drawable.class_status_off);
                break;
            case R.id.class_status_3:
                mClassStatusIm3.setBackgroundResource(R.drawable.class_status_on);
                mClassStatusIm2.setBackgroundResource(R.drawable.class_status_off);
                mClassStatusIm1.setBackgroundResource(R.drawable.class_status_off);
                break;

        }
    }
    /**
     * The values are read only by init during onCreateView, so calling this after the view exists
     * does not change what is shown.
     */
    public void setmAuthCodeOpenStely(String authCode,String openStely){
        this.mAuthCode = authCode;
        this.openStyle = openStely;
    }
}
