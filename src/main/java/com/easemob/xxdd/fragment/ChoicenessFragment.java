/*
 * Shows featured rooms in a two-column grid headed by a four-image banner pager, loads them page
 * by page from RoomApi and opens a tapped room in RoomMainActivity. onRefresh clears the list and
 * reloads page 1, then queues itself again through RefreshHandler3 every two minutes; stopping a
 * scroll at the last item loads the next page. AutoScrollHandler and PageChangeListener2 run the
 * banner auto-scroll, sharing viewPager, currentPage and autoScrollHandler with this class.
 * onResume starts both loops and onPause cancels them, while onStart2, onStop2 and onPause2 adjust
 * views of the host MainActivity2.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.AnnouncementActivity;
import com.easemob.xxdd.activity.DlsqActivity;
import com.easemob.xxdd.activity.JssqActivity;
import com.easemob.xxdd.activity.LssqActivity;
import com.easemob.xxdd.activity.MainActivity2;
import com.easemob.xxdd.activity.RoomMainActivity;
import com.easemob.xxdd.adapter.ChoicenessRoomAdapter;
import com.easemob.xxdd.adapter.ImagePagerAdapter;
import com.easemob.xxdd.api.RoomApi;
import com.easemob.xxdd.callback.IntCallback;
import com.easemob.xxdd.callback.PlaybackCallback;
import com.easemob.xxdd.config.ServiceManager;
import com.easemob.xxdd.model.data.ChiosenessRoomInfoData;
import com.easemob.xxdd.model.data.UserFootPrintData;
import com.easemob.xxdd.util.GlideHelper;
import com.easemob.xxdd.view.HeaderGridView;
import com.easemob.xxdd.view.ToastCommom;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 教室的精选页面
 */
public class ChoicenessFragment extends BaseSupportOperationFragment implements SwipeRefreshLayout.OnRefreshListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PlaybackCallback, IntCallback {

	private MainActivity2 activity;
	private SwipeRefreshLayout refreshLayout;
	private HeaderGridView gridView;
	ViewPager viewPager;
	public SparseArrayCompat<ImageView> bannerImages = new SparseArrayCompat<ImageView>();
	private Resources resources;
	private int pageNo;
	/**
	 * -1 means no response has reported totalPages yet, so loadRooms requests without a limit.
	 */
	private int totalPages;
	private ChoicenessRoomAdapter adapter;
	private String globalId;
	private SharedPreferences preferences;
	private ImagePagerAdapter imagePagerAdapter;
	private Fragment targetFragment;
	/**
	 * Banner page on screen. PageChangeListener2 writes it, and AutoScrollHandler reads it to pick
	 * the next page.
	 */
	public int currentPage = 0;
	
	@Override
	protected FragmentManager fragmentManager() {
		return getChildFragmentManager();
	}

	/**
	 * The fragment must be attached to MainActivity2. globalId is read once here from the userinfo
	 * preferences and is empty if absent; the target fragment is kept for onIndex and onStart2.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MainActivity2) activity;
		resources = this.activity.getResources();
		preferences = this.activity.getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		globalId = preferences.getString("globalId", "");
		targetFragment = getTargetFragment();
	}

	/**
	 * Fills bannerImages under keys 0 to 3, one drawable each; the wrap at page 3 in
	 * AutoScrollHandler assumes exactly these four.
	 */
	public void loadBanners() {
		for (int i = 0; i < 4; i++) {
			ImageView imageView = new ImageView(getActivity());
			if (i == 0) {
				imageView.setBackground(resources.getDrawable(R.drawable.image_viewpage0));
			} else if (i == 1) {
				imageView.setBackground(resources.getDrawable(R.drawable.image_viewpage1));
			} else if (i == 2) {
				imageView.setBackground(resources.getDrawable(R.drawable.image_viewpage2));
			} else if (i == 3) {
				imageView.setBackground(resources.getDrawable(R.drawable.image_viewpage3));
			}
			
			bannerImages.put(i, imageView);
		}
	}
	
	/**
	 * Needs gridView already set, so onCreateView calls it right after finding the grid and before
	 * setAdapter.
	 */
	public void initViewPager() {
		viewPager = new ViewPager(activity);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ServiceManager.getInstance().isTablet(activity)
					? resources.getDimensionPixelSize(R.dimen.view_page_height)
					: resources.getDimensionPixelSize(R.dimen.view_page_height_phone));
		viewPager.setLayoutParams(params);
		gridView.addHeaderView(viewPager);
		
		viewPager.setOnPageChangeListener(new PageChangeListener2(this));
		loadBanners();
		imagePagerAdapter = new ImagePagerAdapter(activity, bannerImages);
		imagePagerAdapter.setListener(this);
		viewPager.setAdapter(imagePagerAdapter);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.choiseness_fragment_layout, null);
		pageNo = 1;
		totalPages = -1;
		gridView = (HeaderGridView) view.findViewById(R.id.choiseness_gv);
		initViewPager();
		adapter = new ChoicenessRoomAdapter();
		gridView.setAdapter(adapter);
		gridView.setNumColumns(2);
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.choiseness_swipe_ly);
		gridView.setOnScrollListener(this);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		gridView.setOnItemClickListener(this);
		return view;
	}

	/**
	 * Drops any pending periodic refresh first so only one stays queued, then empties the list and
	 * adapter before reloading from page 1.
	 */
	@Override
	public void onRefresh() {
		refreshHandler.removeMessages(RefreshHandler3.CHOICENESS);
		roomList.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		pageNo = 1;
		totalPages = -1;
		loadRooms();
		// Re-arms the cycle: after two minutes RefreshHandler3 calls onRefresh again.
		refreshHandler.sendEmptyMessageDelayed(RefreshHandler3.CHOICENESS, 2 * 60 * 1000);
	}

	private List<ChiosenessRoomInfoData> roomList = new ArrayList<ChiosenessRoomInfoData>();
	
	/**
	 * Fetches one page with a synchronous RoomApi call and appends its rows to roomList. Every
	 * path ends by stopping the refresh spinner; a non-zero code or paging past the end also shows
	 * a no-data toast.
	 */
	private void loadRooms() {
		try {
			// Example: with totalPages 3 and the server echoing each page number, pages 1 to 3
			// load, pageNo becomes 4 and the else branch runs.
			if (totalPages == -1 || totalPages >= pageNo) {
				// 获取精选房间
				JSONObject jso = RoomApi.findAllRooms(activity, "8",
						pageNo + "", globalId);
				// A missing or null code is treated as success, the same as code 0.
				if (jso == null) {
					refreshLayout.setRefreshing(false);
				} else if (jso.isNull("code")
						|| jso.get("code").toString().equals("0")) {
					if (jso.has("totalPages")) {
						totalPages = jso.getInt("totalPages");
					}
					if (jso.has("pageNo")) {
						// The next request follows the page the server reports, so a reply with
						// pageNo 2 makes the next request page 3.
						pageNo = jso.getInt("pageNo");
						pageNo++;
					}
					if (jso.has("rows")) {
						List<ChiosenessRoomInfoData> list = JSON.parseArray(jso.getString("rows"),
								ChiosenessRoomInfoData.class);
						roomList.addAll(list);
						if (adapter != null) {
							adapter.setRooms(roomList);
							adapter.notifyDataSetChanged();
						}
					}
					refreshLayout.setRefreshing(false);
				} else {
					ToastCommom.createToastConfig().ToastShow(activity,
							"没有数据啦！~~");
					refreshLayout.setRefreshing(false);
				}
			} else {
				refreshLayout.setRefreshing(false);
				ToastCommom.createToastConfig().ToastShow(activity,
						"没有数据啦！~~");
			}
		} catch (Exception e) {
			refreshLayout.setRefreshing(false);
			e.getMessage();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		View firstChild = view.getChildAt(firstVisibleItem);
		if (firstVisibleItem == 0
				&& (firstChild == null || firstChild.getTop() == 0)) {
			refreshLayout.setEnabled(true);
		} else {
			refreshLayout.setEnabled(false);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// When scrolling stops with the last item visible, the next page is requested;
			// loadRooms itself stops at totalPages.
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				loadRooms();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Subtracting 2 maps the grid position to a roomList index, taking the first two positions
		// as the header row of the two-column grid.
		ChiosenessRoomInfoData room = roomList.get(position - 2);
		if (room != null) {
			enterRoom(room.id + "");
		}
	}

	/**
	 * Looks up the room synchronously, and nothing happens if there is no response. The response
	 * is parsed into UserFootPrintData, openStyle is copied into its openstly field, and
	 * RoomMainActivity is started from the host activity with request code 117, so the result goes
	 * to that activity. A parse failure or a missing openStyle shows an error toast.
	 */
	protected void enterRoom(String roomId) {
		JSONObject jso = RoomApi.findRoomByRoomId(roomId,PublicApplication.getInstance());
		if (jso != null) {
			try {
				UserFootPrintData footPrintData = JSON.parseObject(jso + "", UserFootPrintData.class);
				footPrintData.openstly = jso.getString("openStyle");
				Intent intent = new Intent();
				intent.setClass(PublicApplication.getInstance(), RoomMainActivity.class);
				intent.putExtra("roomId", roomId);
				intent.putExtra("userId", PublicApplication.getInstance().
						getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("globalId", ""));
				intent.putExtra("openSource","");
				intent.putExtra("UserFootPrintData",footPrintData);
				activity.startActivityForResult(intent, 117);
			} catch (Exception e) {
				Toast.makeText(PublicApplication.getInstance(), "房间数据异常", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	private Handler refreshHandler = new RefreshHandler3(this);

	@Override
	public void onResume() {
		super.onResume();
		onRefresh();
		autoScrollHandler.sendEmptyMessageDelayed(AutoScrollHandler.REFRESH,
				2000);
	}

	@Override
	public void onPause() {
		super.onPause();
		autoScrollHandler.removeMessages(AutoScrollHandler.REFRESH);
		refreshHandler.removeCallbacksAndMessages(null);
	}
	
	Handler autoScrollHandler = new AutoScrollHandler(this);
	
	@Override
	public boolean canAttach() {
		return false;
	}

	/**
	 * Indexes 0, 2 and 3 each open one activity. Index 1 opens LssqActivity only when the target
	 * fragment is a MainPagerFragment whose tabFlag is false, and shows a toast otherwise. Other
	 * indexes do nothing.
	 */
	@Override
	public void onIndex(int index) {
		if (index == 0) {
			Intent intent = new Intent();
			intent.setClass(PublicApplication.getInstance(),
					AnnouncementActivity.class);
			startActivity(intent);
		} else if (index == 1) {
			if (targetFragment instanceof MainPagerFragment && !((MainPagerFragment)targetFragment).tabFlag) {
				Intent intent = new Intent();
				intent.setClass(PublicApplication.getInstance(),
						LssqActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(activity, "请确认您是否已经是老师了", Toast.LENGTH_SHORT).show();
			}
		}
		else if (index == 2)
		{
			Intent intent = new Intent();
			intent.setClass(PublicApplication.getInstance(),
					JssqActivity.class);
			startActivity(intent);
		}
		else if (index == 3)
		{
			Intent intent = new Intent();
			intent.setClass(PublicApplication.getInstance(),
					DlsqActivity.class);
			startActivity(intent);
		}
	}
	
	@Override
	public void onStart2() {
		// When a pending image URL is present, it is loaded into the host's left image, passing
		// R.drawable.index_logo.
		if (!TextUtils.isEmpty(activity.pendingData)) {
			GlideHelper.peekInstance().getUrlBitmap2(activity,
					activity.pendingData, activity.imageSize, activity.leftImage, R.drawable.index_logo, true);
		}
		activity.setMainFragmentEnabled(false);
		// Precondition: the target fragment's own target must be a MainFragment, which becomes the
		// left image's click listener.
		activity.leftImage
				.setOnClickListener((MainFragment) targetFragment
						.getTargetFragment());
	}
	
	@Override
	public void onStop2() {
		// Replaces whatever the title layout holds with one centred white 18sp title text.
		activity.titleLayout.removeAllViews();
		TextView titleView = new TextView(activity);
		titleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		titleView.setTextColor(resources.getColor(R.color.white));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleView.setGravity(Gravity.CENTER);
		titleView.setText("精选");
		activity.titleLayout.addView(titleView);
	}
	
	@Override
	public void onPause2() {
		if (activity.rightImage.getVisibility() == View.GONE)
			activity.rightImage.setVisibility(View.VISIBLE);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// consume all touch events
		return true;
	}
}
