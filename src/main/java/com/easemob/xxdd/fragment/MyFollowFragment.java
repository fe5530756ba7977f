package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.MainActivity2;
import com.easemob.xxdd.activity.RoomMainActivity;
import com.easemob.xxdd.adapter.FollowRoomAdapter;
import com.easemob.xxdd.api.RoomApi;
import com.easemob.xxdd.api.RoomAssociationApi;
import com.easemob.xxdd.callback.StringListener;
import com.easemob.xxdd.model.data.MyFollowRoomInfoData;
import com.easemob.xxdd.model.data.UserFootPrintData;
import com.easemob.xxdd.view.ToastCommom;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Paged two-column grid of rooms, showing followed rooms for type 1 or booked courses for type 2,
 * with pages of 8 appended to followRooms. reload resets paging, fetches page 1 and schedules
 * FollowHandler message 3 two minutes later, so the list refreshes itself while resumed; onPause
 * cancels that timer. Reaching the last item loads the next page, and the scroll position toggles
 * the parent's pull-to-refresh. Tapping an item opens the room, and the adapter's onString
 * callback cancels a follow or booking and then reloads. setType must be called before
 * onCreateView, because the adapter captures the type when it is built. All API calls run on the
 * calling thread.
 */
public class MyFollowFragment extends BaseSupportOperationFragment
		implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, StringListener {
	private MainActivity2 activity;
	private GridView gridView;
	private FollowRoomAdapter adapter;
	/**
	 * Target fragment cast in onAttach. Every exit from loadNextPage calls its stopRefreshing, and
	 * onScroll toggles its refresh gesture.
	 */
	private MyFollowFragment2 parentCallback;
	/**
	 * Read when the adapter is built and on every page load. A value other than 1 or 2 fetches
	 * nothing, but refreshing is still stopped.
	 */
	private int type;
	/**
	 * Read once at attach time; it is "" when the preference is missing.
	 */
	private String globalId;

	public MyFollowFragment() {
		super();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

	@Override
	protected FragmentManager fragmentManager() {
		return getChildFragmentManager();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MainActivity2) activity;
		// A target that is not a MyFollowFragment2 makes this cast throw.
		this.parentCallback = (MyFollowFragment2) getTargetFragment();
		globalId = this.activity.getSharedPreferences("userinfo",
				Activity.MODE_PRIVATE).getString("globalId", "");
	}

	/**
	 * @param type
	 *            1:我的关注 2:我的约课
	 */
	public void setType(int type) {
		this.type = type;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.my_follow_layout, null);
		gridView = (GridView) rootView.findViewById(R.id.my_follow_gv);
		gridView.setOnScrollListener(this);
		gridView.setNumColumns(2);
		gridView.setOnItemClickListener(this);
		// The adapter keeps the type it was given here, so a later setType call does not change
		// how existing cells are drawn.
		adapter = new FollowRoomAdapter(type);
		adapter.setListener(this);
		gridView.setAdapter(adapter);
		return rootView;
	}

	public void reload() {
		// Clearing pending messages first keeps at most one scheduled refresh, so a reload
		// triggered by a cancel does not stack a second timer.
		handler.removeCallbacksAndMessages(null);
		followRooms.clear();
		totalPages = -1;
		nextPage = 1;
		loadNextPage();
		// 2 * 60 * 1000 = 120000 ms, which is two minutes until the next automatic reload.
		handler.sendEmptyMessageDelayed(3, 2 * 60 * 1000);
	}

	private List<MyFollowRoomInfoData> followRooms = new ArrayList<MyFollowRoomInfoData>();
	/**
	 * -1 means the page count is still unknown. A request is allowed while nextPage is no greater
	 * than totalPages; for example, with totalPages 3, after page 3 nextPage becomes 4, 3 >= 4
	 * fails, and the "no more data" toast is shown.
	 */
	private int totalPages = -1;
	private int nextPage = 1;
	private Handler handler = new FollowHandler(this);

	@Override
	public boolean canAttach() {
		return false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Pull-to-refresh is enabled only when the first item is at the top and its cell sits
		// flush with the top edge, or when no cell is found.
		View cellView = view.getChildAt(firstVisibleItem);
		if (firstVisibleItem == 0
				&& (cellView == null || cellView.getTop() == 0)) {
			parentCallback.setRefreshEnabled(true);
		} else {
			parentCallback.setRefreshEnabled(false);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires on every scroll-state change while the last item is visible, including when
		// scrolling stops. Extra calls are bounded by the page check in loadNextPage.
		if (view.getLastVisiblePosition() == view.getCount() - 1) {
			loadNextPage();
		}
	}

	private void loadNextPage() {
		JSONObject jsonObj = null;
		try {
			if (totalPages == -1 || totalPages >= nextPage) {
				if (type == 1) {
					jsonObj = RoomApi.findRoomAssociated(activity, "8",
							nextPage + "", globalId);
					if (jsonObj == null) {
						parentCallback.stopRefreshing();
						return;
					}
					// A missing or null code counts as success, as does code "0"; any other code
					// shows the toast and stops.
					if (jsonObj.isNull("code")
							|| jsonObj.get("code").toString().equals("0")) {
						if (jsonObj.has("totalPages")) {
							totalPages = jsonObj.getInt("totalPages");
						}
						if (jsonObj.has("pageNo")) {
							// The next page comes from the server's pageNo rather than a local
							// counter; for example, pageNo 2 gives nextPage 3.
							nextPage = jsonObj.getInt("pageNo") + 1;
						}
						if (jsonObj.has("rows")) {
							String rows = jsonObj.getString("rows");
							// Rows are appended, never replaced, so only reload clears earlier
							// pages. The adapter is handed the same list instance.
							List<MyFollowRoomInfoData> rs = JSON.parseArray(rows, MyFollowRoomInfoData.class);
							followRooms.addAll(rs);
							if (adapter != null) {
								adapter.setRooms(followRooms);
								adapter.notifyDataSetChanged();
							}
						}
					} else {
						ToastCommom
								.createToastConfig()
								.ToastShow(activity, "没有数据啦！1~~");
						parentCallback.stopRefreshing();
						return;
					}
				} else if (type == 2) {
					// Type 2 passes page and size as ints and reads the paging fields from the
					// nested body object.
					jsonObj = RoomApi.selectAppointCourseInfoPageByGlobal(
							globalId, activity, nextPage, 8);
					if (jsonObj == null) {
						parentCallback.stopRefreshing();
						return;
					}
					if (jsonObj.isNull("code")
							|| jsonObj.get("code").toString().equals("0")) {
						if (jsonObj.has("body")) {
							JSONObject body = jsonObj.getJSONObject("body");
							if (body.has("totalPages")) {
								totalPages = body.getInt("totalPages");
							}
							if (body.has("pageNo")) {
								nextPage = body.getInt("pageNo") + 1;
							}
							if (body.has("rows")) {
								String rows = body.getString("rows");
								List<MyFollowRoomInfoData> rs = JSON.parseArray(rows, MyFollowRoomInfoData.class);
								followRooms.addAll(rs);
								if (adapter != null) {
									adapter.setRooms(followRooms);
									adapter.notifyDataSetChanged();
								}
							}
						}
					} else {
						ToastCommom
								.createToastConfig()
								.ToastShow(activity, "没有数据啦！1~~");
						parentCallback.stopRefreshing();
						return;
					}
				}
			} else {
				parentCallback.stopRefreshing();
				ToastCommom
						.createToastConfig()
						.ToastShow(activity, "没有数据啦！!!~~");
				return;
			}
			// Reached after any successful fetch, even one with no rows, so the parent's spinner
			// always stops.
			parentCallback.stopRefreshing();
		} catch (Exception e) {
			parentCallback.stopRefreshing();
			e.getMessage();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume fetches again from page 1 and restarts the two-minute timer.
		reload();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Removing every callback and message stops automatic refreshes while the fragment is
		// paused.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		FollowRoomAdapter fra = (FollowRoomAdapter) parent.getAdapter();
		if (fra.getRoom(position) != null)
			openRoom(fra.getRoom(position).id);
	}

	/**
	 * Fetches the room synchronously and does nothing on a null response. It parses the whole
	 * response into UserFootPrintData and copies openStyle into openstly; a missing openStyle or a
	 * parse error shows the room-data toast. The activity is started for result with request code
	 * 117 through the host activity, so the host's onActivityResult receives the reply.
	 */
	protected void openRoom(String roomId) {
		JSONObject jsonObj = RoomApi.findRoomByRoomId(roomId,
				PublicApplication.getInstance());
		if (jsonObj != null) {
			try {
				UserFootPrintData data = JSON.parseObject(jsonObj + "", UserFootPrintData.class);
				data.openstly = jsonObj.getString("openStyle");
				Intent intent = new Intent();
				intent.setClass(PublicApplication.getInstance(),
						RoomMainActivity.class);
				intent.putExtra("roomId", roomId);
				intent.putExtra("userId", PublicApplication.getInstance()
						.getSharedPreferences("userinfo", Activity.MODE_PRIVATE)
						.getString("globalId", ""));
				intent.putExtra("openSource", "");
				intent.putExtra("UserFootPrintData", data);
				activity.startActivityForResult(intent, 117);
			} catch (Exception e) {
				Toast.makeText(PublicApplication.getInstance(), "房间数据异常", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	public void onString(String str) {
		try {
			if (type == 1) {
				JSONObject jsonObj = RoomAssociationApi.deleteRoomAssociation(
						activity, globalId, str + "");
				if (jsonObj != null) {
					Toast.makeText(activity, "取消成功", Toast.LENGTH_SHORT).show();
					reload();
				} else {
					Toast.makeText(activity, "取消失败", Toast.LENGTH_SHORT).show();
				}
			} else if (type == 2) {
				JSONObject jsonObj = RoomApi.changeAppointCourse(str + "",
						globalId, false, activity);
				if (jsonObj != null && jsonObj.has("code")
						&& "0".equals(jsonObj.getString("code"))) {
					reload();
					Toast.makeText(activity, "取消成功", Toast.LENGTH_SHORT).show();
				} else if (jsonObj != null && jsonObj.has("msg")) {
					Toast.makeText(activity, jsonObj.getString("msg"), Toast.LENGTH_SHORT)
							.show();
				}
			}
		} catch (Exception e) {
			e.getMessage();
		}
	}
}
