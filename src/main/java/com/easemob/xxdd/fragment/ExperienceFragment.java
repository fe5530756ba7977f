/*
 * Decides whether the current user may enter a classroom described by a UserFootPrintData argument
 * inside RoomMainActivity, and shows the room details, a join prompt or an authorization-code
 * form. onAttach reads the argument and the stored globalId and asks RoomApi for the room's
 * managers, setting isAlreadyJoined when the user is among them. Every onResume runs checkAccess,
 * which either opens the room layout, starts a background join check, or reveals the code form.
 * The form's confirm button runs verifyAuthCode and then a background task. The tasks
 * JoinStatusChecker, PayRedirectTask and NotJoinedToastTask all receive this fragment, as does the
 * ExperienceHandler in messageHandler.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.PayActivity;
import com.easemob.xxdd.activity.RoomInfoActivity;
import com.easemob.xxdd.activity.RoomMainActivity;
import com.easemob.xxdd.api.RoomApi;
import com.easemob.xxdd.model.data.UserFootPrintData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExperienceFragment extends BaseOperationFragment implements
		View.OnClickListener {

	RoomMainActivity activity;
	UserFootPrintData footPrint;
	SharedPreferences preferences;
	private TextView titleView;
	private TextView classTitleView;
	private TextView teacherNameView;
	private TextView teacherGradeView;
	private TextView studentCountView;
	Button joinButton;
	Button gotoClassButton;
	private ImageView closeImage;
	/**
	 * Starts at -1 and is sent as the "experience" extra when the join button opens PayActivity.
	 */
	int experienceFlag = -1;

	/**
	 * 房间开放类型（openstly）
	 */
	String openStatus;

	/**
	 * 设置标题和按钮显示的文字
	 */
	public void setHeader(String text, String buttonTest) {
		titleView.setText(text);
		joinButton.setText(buttonTest);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (RoomMainActivity) activity;
		// The fragment must be created with arguments; when they hold no "UserFootPrintData",
		// footPrint is null and onResume only shows 数据异常.
		footPrint = getArguments().getParcelable("UserFootPrintData");
		preferences = activity.getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		// Falls back to "" when no user id is stored.
		globalId = preferences.getString("globalId", "");
		// The manager list is requested during attach and its result used straight away.
		JSONObject manageList = RoomApi.findManageByRoomId(this.activity.roomId,
				this.activity);
		try {
			if (manageList != null && manageList.has("rows")) {
				JSONArray rows = manageList.getJSONArray("rows");
				for (int i = 0; i < rows.length(); ++i) {
					JSONObject jsonObject = rows.getJSONObject(i);
					if (jsonObject != null && jsonObject.has("globalId")) {
						String gid = jsonObject.getString("globalId");
						// The first row whose globalId matches ends the search.
						if (globalId.equals(gid)) {
							isAlreadyJoined = true;
							break;
						}
					}
				}
			}
		} catch (JSONException e) {
			// A JSON error leaves isAlreadyJoined as it was.
			e.printStackTrace();
		}
	}

	View textLayout;
	private View textHint;
	View appointmentLayout;
	private EditText authCodeInput;
	private Button cancelButton;
	private Button sureButton;
	private String globalId;
	private Boolean isAlreadyJoined = false;

	private void checkAccess() {
		// The checks run in order: creator match, role "7", then manager membership, all before
		// the open type. So a manager entering a room whose type is neither "0" nor "1" goes
		// straight in and never sees the code form.
		openStatus = footPrint.openstly;
		if (preferences.getString("globalId", "").equals(footPrint.globalId)
				|| preferences.getString("roleId", "").equals("7")
				|| isAlreadyJoined) {
			// 判断用户id和房间创建者的id是否相等，如果不相等再判断是否为公开课
			activity.removeAllFragment();
			activity.initRoomLayout();
		} else if (openStatus.equals("0") || openStatus.equals("1")) {
			// Types "0" and "1" start a join-status thread on every resume.
			joinRoom();
		} else {
			// 已输入授权码时重新校验
			if (appointmentLayout.getVisibility() == View.VISIBLE
					&& !TextUtils.isEmpty(authCodeInput.getText().toString())) {
				// When the form is already showing with a code typed, the code is re-checked with
				// join set to false, so success runs appointmentRequest instead of
				// joinRoomRequest.
				verifyAuthCode(false);
			}
			titleView.setText("私密教室，需授权码方能进入！");
			textLayout.setVisibility(View.GONE);
			appointmentLayout.setVisibility(View.VISIBLE);
		}
	}

	Handler messageHandler = new ExperienceHandler(this);

	private void joinRoom() {
		// Each call starts a new thread; nothing prevents several from running at once.
		new Thread(new JoinStatusChecker(this)).start();
	}

	private void joinRoomRequest() {
		new Thread(new PayRedirectTask(this)).start();
	}

	private void appointmentRequest() {
		new Thread(new NotJoinedToastTask(this)).start();
	}

	static int modeOpen = 1;
	static int modePrivate = 2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.experience_layout, null);
		titleView = (TextView) view
				.findViewById(R.id.experience_layout_title);
		classTitleView = (TextView) view
				.findViewById(R.id.experience_layout_class_title);
		teacherNameView = (TextView) view
				.findViewById(R.id.experience_layout_teacher_name);
		teacherGradeView = (TextView) view
				.findViewById(R.id.experience_layout_teacher_grade);
		studentCountView = (TextView) view
				.findViewById(R.id.experience_layout_student_count);
		joinButton = (Button) view.findViewById(R.id.experience_layout_join);
		gotoClassButton = (Button) view
				.findViewById(R.id.experience_layout_goto_class);
		closeImage = (ImageView) view.findViewById(R.id.experience_layout_delet);
		textLayout = view.findViewById(R.id.rl_text);
		textHint = view.findViewById(R.id.tv_text);
		appointmentLayout = view.findViewById(R.id.experience_layout_appointment_rl);
		authCodeInput = (EditText) view.findViewById(R.id.experience_layout_appointment_ed);
		cancelButton = (Button) view.findViewById(R.id.experience_layout_appointment_button_cancel);
		sureButton = (Button) view.findViewById(R.id.experience_layout_appointment_button_sure);
		sureButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		// The title starts blank and is set later by checkAccess or setHeader.
		titleView.setText("");
		classTitleView.setText(footPrint.roomName);
		teacherNameView.setText("老师：" + footPrint.teacherName);
		teacherGradeView.setText("年级：" + footPrint.type);
		studentCountView.setText("参加人数：" + footPrint.count + "个");
		// With onTouch returning true, the whole view consumes every touch that reaches it.
		view.setOnTouchListener(this);
		closeImage.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.experience_layout_join:
			// Opens PayActivity with the room id and experienceFlag, and leaves the host activity
			// running.
			Intent joinIntent = new Intent();
			joinIntent.setClass(activity, PayActivity.class);
			joinIntent.putExtra("roomId", footPrint.roomId);
			joinIntent.putExtra("experience", experienceFlag);
			activity.startActivity(joinIntent);
			break;
		case R.id.experience_layout_goto_class:
			// Opens RoomInfoActivity, tagged as coming from "experience", and then closes the
			// host.
			Intent gotoIntent = new Intent();
			gotoIntent.setClass(activity, RoomInfoActivity.class);
			gotoIntent.putExtra("roomId", footPrint.roomId);
			gotoIntent.putExtra("globalId", footPrint.userId);
			gotoIntent.putExtra("from", "experience");
			startActivity(gotoIntent);
			if (activity != null) {
				activity.finish();
			}
			break;
		case R.id.experience_layout_delet:
			if (activity != null) {
				activity.finish();
			}
			break;
		case R.id.experience_layout_appointment_button_cancel:
			if (activity != null) {
				activity.finish();
			}
			break;
		case R.id.experience_layout_appointment_button_sure:
			verifyAuthCode(true);
			break;
		default:
			break;
		}
	}

	private void verifyAuthCode(boolean join) {
		String authCode = authCodeInput.getText().toString();// 授权码
		// An empty code only shows a hint. A response that is null or has no "code" shows nothing.
		if (!TextUtils.isEmpty(authCode)) {
			// The code is checked against roomActivity's roomId, not the footprint's room id.
			JSONObject object = RoomApi.checkAuthCode(authCode, roomActivity.roomId,
					roomActivity);
			if (object != null && object.has("code")) {
				// 0:授权码校验成功 其它:校验失败
				try {
					String code = object.getString("code");
					if ("0".equals(code)) {
						Toast.makeText(activity, "授权验证成功", Toast.LENGTH_SHORT)
								.show();
						// The confirm button passes true and starts PayRedirectTask; the re-check
						// from checkAccess passes false and starts NotJoinedToastTask.
						if (join)
							joinRoomRequest();
						else
							appointmentRequest();
					} else {
						Toast.makeText(activity, "授权验证失败", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {
					Toast.makeText(activity, "授权验证异常", Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			Toast.makeText(activity, "请检查是否有输入授权码", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// checkAccess runs on every resume, so returning to this screen repeats the access
		// decision and may start another thread.
		if (footPrint != null) {
			checkAccess();
		} else {
			Toast.makeText(activity, "数据异常", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean handleMessage(Message message) {
		// Returning false leaves messages unhandled here.
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

	@Override
	protected FragmentManager fragmentManager() {
		return getChildFragmentManager();
	}
}
