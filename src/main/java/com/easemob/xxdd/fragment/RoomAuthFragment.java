/*
 * Asks for an authorization code for the room shown in RoomInfoActivity and checks that code with
 * the server. The confirm button submits the entered code, and the cancel button finishes the
 * whole activity. A reply whose code is "0" removes this fragment through the activity, and any
 * other code shows a failure toast.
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
import android.widget.Toast;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.RoomInfoActivity;
import com.easemob.xxdd.api.RoomApi;

import org.json.JSONObject;

/**传入授权邀请码
 *
 */
public class RoomAuthFragment extends BaseOperationFragment implements View.OnClickListener{
	/**
	 * Host activity, set in onAttach; it supplies the room id, the context for the request and
	 * toasts, and the finish and removeFragment calls.
	 */
	private RoomInfoActivity roomActivity2;
	private View authLayout;
	private EditText authCodeInput;
	private Button cancelButton,sureButton;
	
	@Override
	protected FragmentManager fragmentManager() {
		return getChildFragmentManager();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		roomActivity2 = (RoomInfoActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.room_info_auth_layout, null);
		authLayout = view.findViewById(R.id.experience_layout_appointment_rl);
		authCodeInput = (EditText) view.findViewById(R.id.experience_layout_appointment_ed);
		cancelButton = (Button) view.findViewById(R.id.experience_layout_appointment_button_cancel);
		sureButton = (Button) view.findViewById(R.id.experience_layout_appointment_button_sure);
		//监听
		sureButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		return view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false so touch events are not consumed here.
		return false;
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.experience_layout_appointment_button_sure://发送授权码
			submitAuthCode(true);
			break;
		case R.id.experience_layout_appointment_button_cancel:
			if(roomActivity2!=null){
				roomActivity2.finish();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 发送授权码
	 */
	private void submitAuthCode(boolean isSure) {
		final String code = authCodeInput.getText().toString();//授权码
		// An empty input sends no request and only shows a reminder toast.
		if (!TextUtils.isEmpty(code)) {
			JSONObject jsonObject = RoomApi
					.checkAuthCode(code,roomActivity2.roomId, roomActivity2);
			// A null reply, or one without a code key, ends here with no message to the user.
			if (jsonObject!=null && jsonObject.has("code")){
				try {
					// getString turns a numeric code into text, so 0 or "0" both count as success
					// and any other value as failure.
					if("0".equals(jsonObject.getString("code"))){
						Toast.makeText(roomActivity2, "授权验证成功", Toast.LENGTH_SHORT).show();
						roomActivity2.removeFragment();
					}else {
						Toast.makeText(roomActivity2, "授权验证失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// An error while reading the code shows its own toast instead of propagating.
					Toast.makeText(roomActivity2, "授权验证异常", Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			Toast.makeText(roomActivity2, "请检查是否有输入授权码", Toast.LENGTH_SHORT).show();
		}
	}
	
	

}
