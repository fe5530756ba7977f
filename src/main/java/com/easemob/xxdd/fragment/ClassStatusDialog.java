/*
 * Lets the user pick one of three class status options, indexed 0 to 2, where option 2 also takes
 * an authorization code, and submits the choice with RoomApi.updateRoom. setCurrentStatus stores
 * the current status and code, and onCreateView replays them as clicks so the matching option
 * starts selected. Each option click sets selectedIndex, swaps the three icons and shows the code
 * field only for option 2. The confirm button sends selectedIndex and tells the host
 * RoomMainActivity of the change.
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
import android.widget.Toast;

import org.json.JSONObject;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.RoomMainActivity;
import com.easemob.xxdd.api.RoomApi;
import com.easemob.xxdd.callback.MessageHandler;

public class ClassStatusDialog extends BaseDialogFragment implements
		View.OnClickListener {

	private RelativeLayout layoutOne;
	private RelativeLayout layoutTwo;
	private RelativeLayout layoutThree;
	private LinearLayout layoutAuthorization;
	private EditText authorizationInput;

	private ImageView iconOne;
	private ImageView iconTwo;
	private ImageView iconThree;

	private RoomMainActivity activity;
	/**
	 * Stays -1 until an option is clicked; submit ignores the confirm button while it is -1.
	 */
	private int selectedIndex = -1;
	private String authorizationCode = "";
	/**
	 * Expected to be "0", "1" or "2", matching selectedIndex; any other value leaves no option
	 * preselected.
	 */
	private String status = "";

	@Override
	public MessageHandler getRoomInfo() {
		return null;
	}
	
	@Override
	public int getMode() {
		return 0;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Must be hosted by RoomMainActivity, whose roomId and update methods are used on submit.
		this.activity = (RoomMainActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.class_status_layout, null);
		layoutOne = (RelativeLayout) view.findViewById(R.id.class_status_1);
		layoutTwo = (RelativeLayout) view.findViewById(R.id.class_status_2);
		layoutThree = (RelativeLayout) view.findViewById(R.id.class_status_3);
		layoutOne.setOnClickListener(this);
		layoutTwo.setOnClickListener(this);
		layoutThree.setOnClickListener(this);

		layoutAuthorization = (LinearLayout) view
				.findViewById(R.id.authorization_layout);
		authorizationInput = (EditText) view
				.findViewById(R.id.authorization_code);

		View btn = view.findViewById(R.id.class_status_change_sure);
		btn.setOnClickListener(this);

		btn = view.findViewById(R.id.class_status_exit);
		btn.setOnClickListener(this);

		iconOne = (ImageView) view.findViewById(R.id.class_status_1_im);
		iconTwo = (ImageView) view.findViewById(R.id.class_status_2_im);
		iconThree = (ImageView) view.findViewById(R.id.class_status_3_im);

		btn = view.findViewById(R.id.class_status_change_cancel);
		btn.setOnClickListener(this);
		// Runs last so that the clicks it simulates find every listener and icon already bound.
		restoreSelection();
		return view;
	}

	/**
	 * performClick goes through onClick, so the restored option sets selectedIndex and the icons
	 * exactly like a user tap.
	 */
	private void restoreSelection() {
		if ("0".equals(status)) {
			layoutOne.performClick();
		} else if ("1".equals(status)) {
			layoutTwo.performClick();
		} else if ("2".equals(status)) {
			layoutThree.performClick();
			// Set after the click, which is what makes the code field visible.
			authorizationInput.setText(authorizationCode);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.class_status_exit:// 退出对话框
		case R.id.class_status_change_cancel:
			dismissAllowingStateLoss();
			break;
		case R.id.class_status_1:
			selectedIndex = 0;
			updateIcons(R.id.class_status_1);
			if (layoutAuthorization.getVisibility() == View.VISIBLE) {
				layoutAuthorization.setVisibility(View.GONE);
			}
			break;
		case R.id.class_status_2:
			selectedIndex = 1;
			updateIcons(R.id.class_status_2);
			if (layoutAuthorization.getVisibility() == View.VISIBLE) {
				layoutAuthorization.setVisibility(View.GONE);
			}
			break;
		case R.id.class_status_3:// 需要授权码
			selectedIndex = 2;
			updateIcons(R.id.class_status_3);
			if (layoutAuthorization.getVisibility() == View.GONE) {
				layoutAuthorization.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.class_status_change_sure:
			submit();
			break;
		}
	}

	/**
	 * Options 0 and 1 send an empty code and option 2 sends the typed one; the status goes as the
	 * string form of selectedIndex. A non-null response counts as success. On success, options 1
	 * and 2 also call sendRoomType with their index, while option 0 only updates the room names. A
	 * network failure still dismisses the dialog; only an empty code keeps it open, with a toast.
	 */
	private void submit() {
		if (selectedIndex == -1) {
			return;
		}
		if (selectedIndex != 2) {
			JSONObject jso = RoomApi.updateRoom(activity.roomId, "", "", "", "", "",
					selectedIndex + "", "", "", activity);
			if (jso != null) {
				Toast.makeText(activity, "教室权限修改成功", Toast.LENGTH_SHORT).show();
				if (selectedIndex == 1) {
					activity.sendRoomType(1);
					activity.setRoomNames("", "1");
				} else {
					activity.setRoomNames("", "0");
				}
			} else {
				Toast.makeText(activity, "网络错误修改失败", Toast.LENGTH_SHORT).show();
			}
			dismissAllowingStateLoss();
		} else {
			String code = authorizationInput.getText().toString();
			if (!TextUtils.isEmpty(code)) {
				JSONObject jso = RoomApi.updateRoom(activity.roomId, "", "", "", "",
						"", selectedIndex + "", code, "", activity);
				if (jso != null) {
					Toast.makeText(activity, "教室权限修改成功", Toast.LENGTH_SHORT)
							.show();
					activity.sendRoomType(2);
					activity.setRoomNames(code, "2");
				} else {
					Toast.makeText(activity, "网络错误修改失败", Toast.LENGTH_SHORT)
							.show();
				}
				dismissAllowingStateLoss();
			}else {
				Toast.makeText(activity, "请检查是否已输入授权码", Toast.LENGTH_SHORT)
				.show();
			}
			
		}
	}

	/**
	 * Marks the clicked option's icon on and the other two off; any other id changes nothing.
	 */
	private void updateIcons(int id) {
		switch (id) {
		case R.id.class_status_1:
			iconOne.setBackgroundResource(R.drawable.class_status_on);
			iconTwo.setBackgroundResource(R.drawable.class_status_off);
			iconThree.setBackgroundResource(R.drawable.class_status_off);
			break;
		case R.id.class_status_2:
			iconTwo.setBackgroundResource(R.drawable.class_status_on);
			iconOne.setBackgroundResource(R.drawable.class_status_off);
			iconThree.setBackgroundResource(R.drawable.class_status_off);
			break;

		case R.id.class_status_3:
			iconThree.setBackgroundResource(R.drawable.class_status_on);
			iconTwo.setBackgroundResource(R.drawable.class_status_off);
			iconOne.setBackgroundResource(R.drawable.class_status_off);
			break;

		default:
			break;
		}
	}

	/**
	 * Call before the view is created, because restoreSelection reads these values only in
	 * onCreateView.
	 */
	public void setCurrentStatus(String authorizationCode, String status) {
		this.authorizationCode = authorizationCode;
		this.status = status;
	}

}
