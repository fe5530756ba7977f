/*
 * Builds a learning-report screen with two modes held in onClickType: teacher (0) and parent (1).
 * In teacher mode, findMyClass loads the user's rooms into the class spinner. Picking a class
 * requests that room's members for the student spinner, and picking a student loads the report
 * rows into the list. In parent mode, CheckMyChildinfo looks up a child of the current user, and
 * the student spinner gets a single entry: the child, or the user when none is found.
 * requsetFindMyJoinRoom then fills the class spinner, and picking a class loads the report for
 * qureyGid. The roomInfoData, selectJionUserInfoData and list fields are shared between these
 * callbacks, and a mode switch clears all three. A LoadingFragment2 overlay is placed in
 * R.id.loading while the class or student requests run.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.easemob.xxdd.R;
import com.easemob.xxdd.adapter.LearReportAdapter;
import com.easemob.xxdd.adapter.XqbgAdapter;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.data.RoomData;
import com.easemob.xxdd.data.UserData;
import com.easemob.xxdd.model.data.RoomInfoData2;
import com.easemob.xxdd.model.data.SelectJionUserInfoData;
import com.easemob.xxdd.model.data.UserInfoData;
import com.easemob.xxdd.model.data.XqItemInfoData;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.util.ToastUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LearningReportFragment extends BaseOprationFragmentV4 implements View.OnClickListener {
	private boolean isTecher = false;
	private TextView mTypeTeacher, mTypeParent;
	private Spinner mClass, mStudent;
	private String[] typeString = { "我是老师", "我是家长" };
	private XqbgAdapter adapter;

	private ListView mLv;
	private String mMySonGid;
	private UserInfoData infoData;
	/**
	 * handleMessage reads msg.what but does nothing with it, so messages sent to hand have no
	 * effect.
	 */
	Handler hand = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int type = msg.what;
		};
	};

	/**
	 * Rooms backing the class spinner; replaced by each room response and read by index through
	 * selectClass.
	 */
	private List<RoomInfoData2> roomInfoData = new ArrayList<RoomInfoData2>();
	private List<SelectJionUserInfoData> selectJionUserInfoData = new ArrayList<SelectJionUserInfoData>();
	public Map<String, String> map = new HashMap<>();
	private String roomId;
	private LearReportAdapter tlearReportAdapter;
	private LearReportAdapter slearReportAdapter;
	/**
	 * Report rows shown by adapter; updataData replaces the reference with a newly parsed list,
	 * and a mode switch clears it.
	 */
	private List<XqItemInfoData> list = new ArrayList<XqItemInfoData>();
	private LoadingFragment2 loadingFragment2;
	/**
	 * Position last chosen in the class spinner, used by the student listener to find the room.
	 */
	private int selectClass;
	/**
	 * globalId that parent-mode reports are requested for: the current user's, or the child's once
	 * CheckMyChildinfo finds one.
	 */
	String qureyGid = "";
	/**
	 * 0 means teacher mode, 1 means parent mode; callbacks check it to drop responses that belong
	 * to the other mode.
	 */
	int onClickType = 0;

	@Override
	protected FragmentManager getAvailFragmentManager() {
		return getChildFragmentManager();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Created once per attach and reused for every request that shows the loading overlay.
		loadingFragment2 = new LoadingFragment2();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xqbg_layout2, null);
		view.findViewById(R.id.leftLayout).setOnClickListener(this);
		// Touches on the root reach onTouch, which consumes them all.
		view.setOnTouchListener(this);
		mTypeTeacher = (TextView) view.findViewById(R.id.xqbg_type_teacher);
		mTypeParent = (TextView) view.findViewById(R.id.xqbg_type_parent);
		mTypeTeacher.setOnClickListener(this);
		mTypeParent.setOnClickListener(this);
		mClass = (Spinner) view.findViewById(R.id.xqbg_chones_class);
		mStudent = (Spinner) view.findViewById(R.id.xqbg_chones_student);
		mLv = (ListView) view.findViewById(R.id.xqbg_lv);
		adapter = new XqbgAdapter();
		mLv.setAdapter(adapter);

		tlearReportAdapter = new LearReportAdapter(mActivity);
		mClass.setAdapter(tlearReportAdapter);
		// The same adapter class is used for both spinners; the extra argument and setData(..., 1)
		// below set it up for member rows rather than room rows.
		slearReportAdapter = new LearReportAdapter(mActivity, 0);
		mStudent.setAdapter(slearReportAdapter);
		// Teacher mode is the starting mode, so the first load is the teacher's own rooms.
		findMyClass();
		return view;
	}

	private void findMyClass() {
		replace(loadingFragment2, R.id.loading);
		// The request is keyed by the current user's globalId from the shared user controller.
		RoomData.findRoomByGlobalId(Controller.peekInstance().getmUserInfoController().getUserInfo().globalId, new CallBack<JsonElement>() {

			@Override
			public void onError(String desc) {
				if (!isAdded()) {
					return;
				}
				remove(loadingFragment2);
				ToastUtils.getToastUtils().showToast(mActivity, desc);
			}

			@Override
			public void onCallBack(final JsonElement tByerror) {
				if (!isAdded()) {
					return;
				}
				remove(loadingFragment2);
				// A response that arrives after the user has switched to parent mode is dropped,
				// so it cannot overwrite the parent's rooms.
				if (onClickType != 0) {
					return;
				}
				if (tByerror.isJsonObject()) {
					JsonObject data = (JsonObject) tByerror;
					// A non-zero code is reported through onError with the server's msg, or an
					// empty string when msg is absent.
					if (data.has("code") && data.get("code").getAsInt() != 0) {
						if (data.get("code").getAsInt() != 0) {
							onError(data.has("msg") ? data.get("msg").getAsString() : "");
						}
						return;
					}
					try {
						JSONObject jsonObject = new JSONObject(data.toString());
						// Room rows come under "body" here, whereas the member and joined-room
						// responses use "rows".
						String body = jsonObject.getString("body");
						roomInfoData = JSON.parseArray(body, RoomInfoData2.class);
						// With flag true, each class selection requests that room's students
						// instead of a report.
						initTeacherClass(roomInfoData, true);
						tlearReportAdapter.setData(roomInfoData);
						tlearReportAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						onError("解析错误");
					}

				}
			}
		});
	}

	private void initTeacherClass(final List<RoomInfoData2> roomInfoData, final boolean flag) {
		// Each call replaces the previous listener, so the most recent room list and mode decide
		// what a selection does.
		mClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selectClass = position;
				if (flag) {
					requestStudent(roomInfoData.get(position));
				} else {
					// The old report is cleared before the new request so that rows from the
					// previous class are not shown meanwhile.
					if (list != null && adapter != null) {
						list.clear();
						adapter.notifyDataSetChanged();
					}

					RoomInfoData2 roomInfoData2 = roomInfoData.get(position);
					// A room is identified by roomId, or by id when roomId is empty; the same rule
					// is used in every room request.
					updataData(TextUtils.isEmpty(roomInfoData2.roomId) ? roomInfoData2.id : roomInfoData2.roomId, qureyGid);
				}
			}
		});
	}

	private void requestStudent(RoomInfoData2 roomInfoData2) {
		replace(loadingFragment2, R.id.loading);
		// Room key as in initTeacherClass: roomId, falling back to id when empty.
		RoomData.selectJoinRoomByRoomId(TextUtils.isEmpty(roomInfoData2.roomId) ? roomInfoData2.id : roomInfoData2.roomId,
				new CallBack<JsonElement>() {
					@Override
					public void onError(String desc) {
						if (!isAdded()) {
							return;
						}
						remove(loadingFragment2);
						ToastUtils.getToastUtils().showToast(mActivity, desc);

					}

					@Override
					public void onCallBack(final JsonElement callbackError) {
						if (!isAdded()) {
							return;
						}
						remove(loadingFragment2);
						if (callbackError.isJsonObject()) {
							JsonObject data = (JsonObject) callbackError;
							if (data.has("code") && data.get("code").getAsInt() != 0) {
								if (data.has("msg")) {
									onError(data.get("msg").getAsString());
								} else {
									onError("");
								}
								return;
							}
							try {
								JSONObject jsonObject = new JSONObject(data.toString());
								String rows = jsonObject.getString("rows");
								selectJionUserInfoData = JSON.parseArray(rows, SelectJionUserInfoData.class);
								// A new student listener is set on each response, bound to this
								// exact member list.
								initStudentClass(selectJionUserInfoData);
								slearReportAdapter.setData(selectJionUserInfoData, 1);
								slearReportAdapter.notifyDataSetChanged();
							} catch (JSONException e) {
								onError("解析错误");
							}

						}
					}
				});

	}

	/**
	 * The parameter shadows the list field, so the report rows are reached as
	 * LearningReportFragment.this.list.
	 */
	private void initStudentClass(final List<SelectJionUserInfoData> list) {

		mStudent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				try {
					
					// A mode switch clears roomInfoData, so selectClass can point past its end;
					// the exception is caught and the selection is then ignored.
					RoomInfoData2 roomInfoData2 = roomInfoData.get(selectClass);
					SelectJionUserInfoData selectJionUserInfoData2 = list.get(position);
					if (LearningReportFragment.this.list != null && adapter != null) {
						LearningReportFragment.this.list.clear();
						adapter.notifyDataSetChanged();
					}
					// A student is identified by globalId, or by PglobalId when globalId is empty.
					updataData(TextUtils.isEmpty(roomInfoData2.roomId) ? roomInfoData2.id : roomInfoData2.roomId,
							TextUtils.isEmpty(selectJionUserInfoData2.globalId) ? selectJionUserInfoData2.PglobalId
									: selectJionUserInfoData2.globalId);
				} catch (IndexOutOfBoundsException e) {
				}
			}
		});
	}

	private void updataDataAll(String roomgid, String pGlobalId) {
		RoomData.findUserXQ(roomgid, pGlobalId, new CallBack<JsonElement>() {

			@Override
			public void onError(String desc) {
			}

			@Override
			public void onCallBack(final JsonElement callbackError) {
				JSONObject jsonObject;
				try {
					if (callbackError != null) {
						jsonObject = new JSONObject(callbackError.toString());
						if (!jsonObject.isNull("code") && !jsonObject.get("code").toString().equals("0")) {
							hand.sendEmptyMessage(2);
							ToastUtils.getToastUtils().showToast(mActivity, jsonObject.getString("msg"));
						} else {
							if (jsonObject.has("body")) {
								JSONArray jsonArray = jsonObject.getJSONArray("body");
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
									map.put(jsonObject2.getString("nickName"), jsonObject2.getString("globalId"));
								}
							}
							hand.sendEmptyMessage(2);
						}
					} else {
						hand.sendEmptyMessage(2);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void getClassForXq(int position) {
		RoomData.findClassXQ("" + position, new CallBack<JsonElement>() {

			@Override
			public void onError(String desc) {
			}

			@Override
			public void onCallBack(final JsonElement callbackError) {
				JSONObject jsonObject;
				if (callbackError != null) {
					try {
						jsonObject = new JSONObject(callbackError.toString());
						if (!jsonObject.isNull("code") && !jsonObject.get("code").toString().equals("0")) {
							ToastUtils.getToastUtils().showToast(mActivity, jsonObject.getString("msg"));
						} else {
							if (jsonObject.has("body")) {
								JSONArray jsonArray = jsonObject.getJSONArray("body");
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
									map.put(jsonObject2.getString("roomName"), jsonObject2.getString("id"));
								}
							}
							hand.sendEmptyMessage(1);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Does nothing for an empty globalId, so parent mode then loads neither students nor rooms.
	 */
	private void CheckMyChildinfo(String globalId) {
		if (!TextUtils.isEmpty(globalId)) {
			UserData.findUserByPid(globalId, new CallBack<JsonElement>() {
				@Override
				public void onError(String desc) {
					// On failure the current user stands in as the only student entry; qureyGid
					// keeps the user's own globalId, set by onClick before this call.
					SelectJionUserInfoData selectJionUserInfoData2 = SelectJionUserInfoData.creat(
							Controller.peekInstance().getmUserInfoController().getUserInfo().globalId,
							Controller.peekInstance().getmUserInfoController().getUserInfo().nickName);
					selectJionUserInfoData.clear();
					selectJionUserInfoData.add(selectJionUserInfoData2);
					slearReportAdapter.setData(selectJionUserInfoData, 1);
					slearReportAdapter.notifyDataSetChanged();
					requsetFindMyJoinRoom();
				}

				@Override
				public void onCallBack(final JsonElement tByerror) {
					if (tByerror instanceof JsonObject) {
						JsonObject jsonObject = (JsonObject) tByerror;
						if (jsonObject.has("globalId") && jsonObject.has("nickName")) {
							String childGid = jsonObject.get("globalId").getAsString();
							String childNickname = jsonObject.get("nickName").getAsString();
							if (!TextUtils.isEmpty(childGid)) {
								// Later parent-mode reports are requested for the child rather
								// than the user, but only when the child's globalId is non-empty.
								qureyGid = childGid;
							}
							SelectJionUserInfoData selectJionUserInfoData2 = SelectJionUserInfoData.creat(childGid, childNickname);
							selectJionUserInfoData.clear();
							selectJionUserInfoData.add(selectJionUserInfoData2);
							slearReportAdapter.setData(selectJionUserInfoData, 1);
							slearReportAdapter.notifyDataSetChanged();
							requsetFindMyJoinRoom();
						} else {
							// A response without both globalId and nickName is handled like an
							// error: the user becomes the only entry.
							onError("");
						}
					} else {
						onError("");
					}

				}
			});
		}
	}

	/**
	 * Fills the report list for one room and one user, replacing the list field with a freshly
	 * parsed list.
	 */
	protected void updataData(String roomId, String globId) {
		RoomData.findXQInfo(roomId, globId, new CallBack<JsonElement>() {

			@Override
			public void onError(String desc) {
				if (isAdded()) {
					ToastUtils.getToastUtils().showToast(mActivity, desc);
				}
			}

			@Override
			public void onCallBack(final JsonElement data) {
				JSONObject jsonObject;
				// A response that arrives after the fragment is detached is dropped without
				// touching the views.
				if (isAdded()) {
					try {
						if (data != null) {
							jsonObject = new JSONObject(data.toString());
							if (jsonObject.has("rows")) {
								list = JSON.parseArray(jsonObject.getString("rows"), XqItemInfoData.class);
								if (adapter != null) {
									adapter.setDataList(list);
									adapter.notifyDataSetChanged();
								}
							} else {
								// A response without "rows" shows a toast through onError instead
								// of changing the list.
								onError("暂无数据");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

		});
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xqbg_type_teacher:
			// Tapping the mode already active does nothing; otherwise all three data sets are
			// cleared and the spinners and list are refreshed before reloading.
			if (onClickType == 0) {
				return;
			}
			mTypeTeacher.setTextColor(mActivity.getResources().getColor(R.color.white));
			mTypeTeacher.setBackground(mActivity.getResources().getDrawable(R.drawable.shapeblue));

			mTypeParent.setTextColor(mActivity.getResources().getColor(R.color.btn_blue_normal));
			mTypeParent.setBackground(mActivity.getResources().getDrawable(R.drawable.shapeblue4));
			onClickType = 0;
			// Clearing these lists in place, not replacing them, empties the spinners; the
			// adapters are then notified.
			list.clear();
			roomInfoData.clear();
			selectJionUserInfoData.clear();
			tlearReportAdapter.notifyDataSetChanged();
			slearReportAdapter.notifyDataSetChanged();
			
			adapter.notifyDataSetChanged();
			findMyClass();
			break;

		case R.id.xqbg_type_parent:
			if (onClickType == 1) {
				return;
			}
			mTypeTeacher.setTextColor(mActivity.getResources().getColor(R.color.btn_blue_normal));
			mTypeTeacher.setBackground(mActivity.getResources().getDrawable(R.drawable.shapeblue3));
			mTypeParent.setTextColor(mActivity.getResources().getColor(R.color.white));
			mTypeParent.setBackground(mActivity.getResources().getDrawable(R.drawable.shapeblue2));
			onClickType = 1;
			list.clear();
			roomInfoData.clear();
			selectJionUserInfoData.clear();
			
			tlearReportAdapter.notifyDataSetChanged();
			slearReportAdapter.notifyDataSetChanged();
			
			adapter.notifyDataSetChanged();
			// Parent mode starts from the current user's globalId; CheckMyChildinfo may then
			// replace it with the child's.
			qureyGid = Controller.peekInstance().getmUserInfoController().getUserInfo().globalId;
			CheckMyChildinfo(qureyGid);
			break;

		default:
			// Any other clicked view here, in practice the leftLayout button, goes back through
			// the hosting activity.
			mActivity.onBackPressed();
			break;
		}
	}

	private void requsetFindMyJoinRoom() {

		// Rooms the current user has joined; "30" and "1" are passed to RoomData unchanged.
		RoomData.findMyJoinRoom(Controller.peekInstance().getmUserInfoController().getUserInfo().globalId, "30", "1",
				new CallBack<JsonElement>() {

					@Override
					public void onError(String desc) {
						// Unlike the other handlers, this toast is not guarded by isAdded.
						ToastUtils.getToastUtils().showToast(mActivity, desc);

					}

					@Override
					public void onCallBack(final JsonElement callbackError) {
						if (!isAdded()) {
							return;
						}
						if (callbackError.isJsonObject()) {
							JsonObject data = (JsonObject) callbackError;
							if (data.has("code") && data.get("code").getAsInt() != 0) {
								if (data.has("msg")) {
									onError(data.get("msg").getAsString());
								} else {
									onError("");
								}
								return;
							}
							try {
								JSONObject jsonObject = new JSONObject(data.toString());
								String rows = jsonObject.getString("rows");
								roomInfoData = JSON.parseArray(rows, RoomInfoData2.class);
								tlearReportAdapter.setData(roomInfoData);
								tlearReportAdapter.notifyDataSetChanged();
								// With flag false, a class selection loads the report for qureyGid
								// rather than requesting students.
								initTeacherClass(roomInfoData, false);
							} catch (JSONException e) {
								onError("解析错误");
							}

						}
					}
				});

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}
}
