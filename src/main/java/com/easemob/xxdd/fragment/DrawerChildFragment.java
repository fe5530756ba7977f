/*
 * Right-hand drawer panel that shows the logged-in user's avatar, nickname, level, role and a menu
 * list. loadInfo fetches the profile with the stored ticket, parses it into myInfo and rebuilds
 * menuItems from a string array chosen by role, then refreshInfo copies both into the views and
 * the adapter. Header taps open an inline nickname editor, save the name to the server and to the
 * "userinfo" preferences, or pass control to the target MainFragment to close the drawer or go
 * home. Menu taps are dispatched by item text to activities. onAttach must run before loadInfo
 * because it sets prefs and resources, and onCreateView must run before refreshInfo because
 * refreshInfo writes to the views.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.AqzxActivity;
import com.easemob.xxdd.activity.MainActivity2;
import com.easemob.xxdd.activity.MessageActivity;
import com.easemob.xxdd.activity.MyOrderActivity;
import com.easemob.xxdd.activity.MyZdActivity;
import com.easemob.xxdd.activity.SystemActivity;
import com.easemob.xxdd.activity.WdhzActivity;
import com.easemob.xxdd.activity.XqbgActivity;
import com.easemob.xxdd.adapter.DrawerMenuAdapter;
import com.easemob.xxdd.api.UserApi;
import com.easemob.xxdd.model.data.MainChildItemData;
import com.easemob.xxdd.model.data.MyInfoData;
import com.easemob.xxdd.util.GlideHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DrawerChildFragment extends BaseSupportOperationFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView avatarView, editView, exitView, systemView;
	private RelativeLayout infoLayout;
	private TextView userNameView, levelView, roleView;
	private View editLayout;
	private EditText userNameEdit;
	private Button saveNameButton;
	private ListView menuList;
	private DrawerMenuAdapter menuAdapter;
	/**
	 * Profile parsed by loadInfo. It stays null until a load succeeds, and a later parse failure
	 * keeps the previous value, so refreshInfo and the rename path read the last good copy.
	 */
	private MyInfoData myInfo;

	private SharedPreferences prefs;
	/**
	 * Rebuilt in place by loadInfo and handed to the adapter as the same instance; onItemClick
	 * indexes it by list position, so it must match what the list shows.
	 */
	private List<MainChildItemData> menuItems = new ArrayList<MainChildItemData>();
	private Resources resources;
	/**
	 * Captured once in onAttach. Every navigation and drawer-close hand-off first checks that it
	 * is a MainFragment, so a target of any other type silently does nothing.
	 */
	private Fragment targetFragment;
	private MainActivity2 activity;

	public DrawerChildFragment() {
		super();
	}

	/**
	 * Consumes every touch on the root view, so events stop here instead of propagating past the
	 * drawer panel.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

	@Override
	public boolean canAttach() {
		return false;
	}

	@Override
	protected FragmentManager fragmentManager() {
		// Nested fragment operations go through this fragment's child manager rather than the
		// activity's.
		return getChildFragmentManager();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a MainActivity2; any other activity makes this cast throw
		// ClassCastException.
		this.activity = (MainActivity2) activity;
		this.resources = this.activity.getResources();
		this.targetFragment = getTargetFragment();
		// Ticket and global id for API calls are read from this private "userinfo" file, falling
		// back to "" when a key is missing.
		prefs = activity.getSharedPreferences("userinfo", Activity.MODE_PRIVATE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root view is not attached here; the fragment manager
		// attaches the returned view.
		View rootView = inflater.inflate(R.layout.main_drawer_child_layout,
				null);
		rootView.setOnTouchListener(this);
		avatarView = (ImageView) rootView.findViewById(R.id.drawer_child_tx);
		editView = (ImageView) rootView.findViewById(R.id.drawer_child_edit);
		userNameView = (TextView) rootView
				.findViewById(R.id.drawer_child_userName);
		systemView = (ImageView) rootView.findViewById(R.id.drawer_child_system);
		exitView = (ImageView) rootView.findViewById(R.id.drawer_child_exit);
		levelView = (TextView) rootView.findViewById(R.id.drawer_child_level);
		roleView = (TextView) rootView.findViewById(R.id.drawer_child_role);
		saveNameButton = (Button) rootView
				.findViewById(R.id.drawer_child_savauserNameBtn);
		userNameEdit = (EditText) rootView
				.findViewById(R.id.drawer_child_userNameEdit);
		editLayout = rootView
				.findViewById(R.id.drawer_child_userNameEditLayout);
		menuList = (ListView) rootView.findViewById(R.id.drawer_child_lv);
		infoLayout = (RelativeLayout)rootView.findViewById(R.id.drawer_child_info_ly);
		infoLayout.setOnClickListener(this);
		menuList.setOnItemClickListener(this);
		menuAdapter = new DrawerMenuAdapter(this);
		menuList.setAdapter(menuAdapter);
		bindListeners();
		return rootView;
	}

	/**
	 * Does nothing while myInfo is null, so a failed first load leaves the views as inflated. The
	 * avatar URL is the uds_ip string plus "/upload/" plus imagePath, for example
	 * "…/upload/a.png". It is stored on the activity, the MainFragment is asked to refresh its
	 * child fragment, and then the image is loaded with default1 as the placeholder.
	 */
	private void refreshInfo() {
		if (myInfo != null) {
			String url = new StringBuilder(activity.getString(R.string.uds_ip))
					.append("/upload/").append(myInfo.imagePath).toString();
			activity.setPendingData(url);
			Fragment fragment = getTargetFragment();
			if (fragment instanceof MainFragment) {
				((MainFragment) fragment).refreshChildFragment();
			}
			GlideHelper.peekInstance().getFileBitmap(activity, url, avatarView,
					R.drawable.default1);
			userNameView.setText(myInfo.nickName);
			// Level is shown with the "级" suffix; for example, level 3 is displayed as "3级".
			levelView.setText(myInfo.level + "级");
			roleView.setText(myInfo.roleName);
			menuAdapter.setData(menuItems);
			menuAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Performs a synchronous login-by-ticket call on the calling thread. Parse errors from both
	 * org.json and fastjson are printed and swallowed, and myInfo keeps its earlier value.
	 */
	public void loadInfo() {
		JSONObject jsonObj = UserApi.loginByTicket(
				prefs.getString("ticketId", ""),
				PublicApplication.getInstance());
		if (jsonObj != null && jsonObj.has("body")) {
			try {
				myInfo = JSON.parseObject(jsonObj.getString("body"), MyInfoData.class);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (com.alibaba.fastjson.JSONException e) {
				e.printStackTrace();
			}
		}
		// The menu is rebuilt only when a profile exists; otherwise the previous items stay in
		// place.
		if (myInfo != null) {
			String[] menu;
			// roleId 5 selects the child menu array; every other role gets the parents' array.
			if(myInfo.roleId == 5) {// 如果是孩子的...
				menu = resources.getStringArray(R.array.right_drawer_list_for_child);
			} else {
				menu = resources.getStringArray(R.array.right_drawer_list_for_parents);
			}
			menuItems.clear();
			for (String item : menu) {
				MainChildItemData mcid;
				// The balance entry shows the money value as its text, for example money 12.5
				// becomes "12.5". Every other entry uses "-1" and -1.
				if ("余额".equals(item)) {
					if(myInfo != null)
						mcid = MainChildItemData.creat(item, myInfo.money + "", false, 0);
					else
						mcid = MainChildItemData.creat(item, "0", false, 0);
				} else {
					mcid = MainChildItemData.creat(item, "-1", false, -1);
				}
				// Entries for which creat returns null are left out of the list.
				if (mcid != null)
					menuItems.add(mcid);
			}
		}
		// Runs even when the fetch failed, so the views re-render from whatever profile was last
		// loaded.
		refreshInfo();
	}

	/**
	 * Header icons and the save button share this fragment's onClick; the info layout and the list
	 * were bound in onCreateView.
	 */
	private void bindListeners() {
		editView.setOnClickListener(this);
		systemView.setOnClickListener(this);
		exitView.setOnClickListener(this);
		saveNameButton.setOnClickListener(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Switches to edit mode by showing the editor and hiding both the name text and the edit
		// icon.
		case R.id.drawer_child_edit: {
			editLayout.setVisibility(View.VISIBLE);
			userNameView.setVisibility(View.GONE);
			editView.setVisibility(View.GONE);
		}
			break;
		case R.id.drawer_child_savauserNameBtn: {
			// Input is trimmed first; for example, "  Tom  " becomes "Tom". An empty result shows
			// the "enter a nickname" toast, and anything over 10 characters shows the length
			// toast.
			String userName = userNameEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(userName)) {
				// Accepts 1 to 10 characters after trimming.
				if (userName.length() <= 10) {
					// The server is called only when the name differs from the one shown. An
					// unchanged name skips the network and just closes the editor. A null response
					// breaks out early, leaving the editor open and nothing saved.
					if (!userName.equals(userNameView.getText().toString())) {
						JSONObject jsonObj = UserApi.update(prefs.getString("ticketId", ""), prefs.getString("globalId", ""), userName, null, null, null, null, activity);
						if (jsonObj == null) {
							break;
						}
					}
					// commit writes the preference synchronously before the on-screen name and
					// myInfo are updated.
					activity.getSharedPreferences("userinfo", Activity.MODE_PRIVATE).edit().putString("nickName", userName).commit();
					userNameView.setText(userName);
					myInfo.nickName = userName;
					editLayout.setVisibility(View.GONE);
					userNameView.setVisibility(View.VISIBLE);
					editView.setVisibility(View.VISIBLE);
				} else {
					Toast.makeText(activity, "昵称最长10个字符", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(activity, "请输入昵称，不得有空格", Toast.LENGTH_SHORT).show();
			}
		}
			break;
		case R.id.drawer_child_system: {
			Intent intent = new Intent();
			// The activity is started with the application context, and the drawer is closed
			// afterwards when the target is a MainFragment.
			intent.setClass(PublicApplication.getInstance(),
					SystemActivity.class);
			startActivity(intent);
			if (targetFragment instanceof MainFragment)
				((MainFragment) targetFragment).closeDrawer();
		}
			break;
		case R.id.drawer_child_exit: {
			if (targetFragment instanceof MainFragment)
				((MainFragment) targetFragment).goHome();
		}
			break;
		// Tapping the header info area closes the editor without saving what was typed.
		case R.id.drawer_child_info_ly: {
			hideNameEditor();
		}
		}
	}

	/**
	 * Acts only while the editor is visible; it restores the name text and edit icon and leaves
	 * the EditText contents as they are.
	 */
	public void hideNameEditor() {
		if (editLayout.getVisibility() == View.VISIBLE) {
			editLayout.setVisibility(View.GONE);
			userNameView.setVisibility(View.VISIBLE);
			editView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position maps directly into menuItems; this relies on the adapter showing that same
		// list in the same order.
		MainChildItemData data = menuItems.get(position);
		String item = data.itemName;
		onMenuSelected(item);
	}

	/**
	 * Dispatch is by display text, so these literals must match the entries in the string arrays.
	 * The balance entry is ignored, and an unknown label shows a data-error toast. Every branch
	 * that navigates also closes the drawer, and none of them runs unless the target is a
	 * MainFragment. The study report entry passes myInfo to its activity as a Parcelable under
	 * "myInfoData".
	 */
	private void onMenuSelected(String item) {
		if (targetFragment instanceof MainFragment) {
			if (!"余额".equals(item)) {
				if ("修改头像".equals(item)) {
					((MainFragment) targetFragment).showPopupWindow();
					((MainFragment) targetFragment).closeDrawer();
				} else if ("安全中心".equals(item)) {
					Intent intent = new Intent();
					intent.setClass(activity, AqzxActivity.class);
					startActivity(intent);
					((MainFragment) targetFragment).closeDrawer();
				} else if ("学情报告".equals(item)) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					intent.setClass(activity, XqbgActivity.class);
					bundle.putParcelable("myInfoData", myInfo);
					intent.putExtras(bundle);
					startActivity(intent);
					((MainFragment) targetFragment).closeDrawer();
				} else if ("我的订单".equals(item)) {
					Intent intent = new Intent();
					intent.setClass(activity, MyOrderActivity.class);
					startActivity(intent);
					((MainFragment) targetFragment).closeDrawer();
				} else if ("我的账单".equals(item)) {
					Intent intent = new Intent();
					intent.setClass(activity, MyZdActivity.class);
					startActivity(intent);
					((MainFragment) targetFragment).closeDrawer();
				} else if ("我的孩子".equals(item)) {
					Intent intent = new Intent();
					intent.setClass(activity, WdhzActivity.class);
					startActivity(intent);
					((MainFragment) targetFragment).closeDrawer();
				} else if ("消息中心".equals(item)) {
					Intent intent = new Intent();
					intent.setClass(activity, MessageActivity.class);
					startActivity(intent);
					((MainFragment) targetFragment).closeDrawer();
				} else {
					// 0 is the value of Toast.LENGTH_SHORT.
					Toast.makeText(PublicApplication.getInstance(), "列表数据异常",
							0).show();
				}
			}
		}
	}

	/**
	 * Closes the drawer only while this fragment is added. The instanceof test already rejects a
	 * null target.
	 */
	public void refreshParent() {
		if (isAdded() && targetFragment != null
				&& targetFragment instanceof MainFragment) {
			((MainFragment) targetFragment).closeDrawer();
		}
	}
}
