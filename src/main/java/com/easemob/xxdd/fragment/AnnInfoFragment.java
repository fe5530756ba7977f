/*
 * Shows a room's class announcements one at a time, fetched from the server when the fragment
 * attaches, and pages between them with the same 300-pixel swipe as the bulletin pager. Each
 * announcement shown sends one request to record the logged-in user as a reader and another to
 * load its readers. The readers' nicknames and avatars fill a horizontal strip. When
 * setIsManage(true) was called, the host toolbar's click button becomes a delete button for the
 * shown announcement, and a successful delete reloads the list. setRoomInfoData2, setIsManage and
 * setShowId must be called before the fragment attaches, because onAttach sends the first request
 * and onCreateView reads the manage flag.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.AnnouncementListActivity;
import com.easemob.xxdd.activity.ViewBaseActivity;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.model.data.AnnoucenentUserData;
import com.easemob.xxdd.model.data.ClassAnnouncementData;
import com.easemob.xxdd.model.data.RoomInfoData2;
import com.easemob.xxdd.rx.Model;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.rx.network2.HttpUtil2;
import com.easemob.xxdd.rx.parcelabledata.ParcelablePoolObject;
import com.easemob.xxdd.util.GlideHelper;
import com.easemob.xxdd.util.ToastUtils;
import com.easemob.xxdd.view.HorizontalListView;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class AnnInfoFragment extends BaseOprationFragmentV4 implements View.OnClickListener {
	private String mGlobalId;
	/**
	 * A Boolean, not a boolean, so it is null until setIsManage is called.
	 */
	private Boolean mIsManage;
	RoomInfoData2 roomInfoData=null;
	/**
	 * Set when the announcement at position 0 is deleted. onDestroyView then asks
	 * ClassSpaceFragment to refresh its top announcement.
	 */
	boolean deletFristFlag=false;

	private HorizontalListView mHListView;
	private HorizontalListViewAdapter mHorAdapter;

	private TextView mTitle;
	private TextView mContent;

	private List<ClassAnnouncementData> list;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startX = event.getX();
				break;
			case MotionEvent.ACTION_UP:
				//最后将startX复位
				startX = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				float moveX = event.getX(); //移动的时候获取的坐标
				//如果这个数值大于某一个数值，则可以判定为向右滑动
				if (moveX > startX && (moveX - startX) > 300) {
					last();
					MotionEvent motionEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, moveX, event.getY(), 0);
					mActivity.dispatchTouchEvent(motionEvent);
					//如果这个数值小于某一个数值，则可以判定为向左滑动
				} else if (moveX < startX && (startX - moveX) > 300) {
					next();
					MotionEvent motionEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, moveX, event.getY(), 0);
					mActivity.dispatchTouchEvent(motionEvent);
				}
				break;
		}
		return true;
	}

	public void setRoomInfoData2(RoomInfoData2 roomInfoData) {
		this.roomInfoData = roomInfoData;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mGlobalId = mActivity.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("globalId", "");
		// The list request goes out here, before any view exists, so roomInfoData must already be
		// set. Otherwise an empty roomId is sent.
		requestData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.ann_list_info_layout, null);
		v.setOnTouchListener(this);
		mTitle = (TextView) v.findViewById(R.id.ann_info_title);
		mContent = (TextView) v.findViewById(R.id.ann_info_content);
		v.findViewById(R.id.scrollView).setOnTouchListener(this);
		mHListView = (HorizontalListView) v.findViewById(R.id.ann_info_watch_user);
		mHorAdapter = new HorizontalListViewAdapter(mActivity);
		mHListView.setAdapter(mHorAdapter);
		// Needs mTag to be a BaseToolbarFragment; its click button is the delete control.
		initDelet();
		return v;
	}

	private void initDelet() {
		// This unboxes the Boolean, so setIsManage must run before the view is created or this
		// line throws.
		if (mIsManage) {
			((BaseToolbarFragment)mTag).click.setText("删除");
			((BaseToolbarFragment)mTag).click.setVisibility(View.VISIBLE);
			((BaseToolbarFragment)mTag).click.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deletAnn();
				}
			});
		}else {
			((BaseToolbarFragment)mTag).click.setVisibility(View.GONE);
		}
	}

	private void deletAnn() {
		// nothing loaded yet or no announcement to delete
		if (list == null || nowShowPostion >= list.size()) {
			return;
		}
		ParcelablePoolObject object = Model.peekInstance().getPoolObject();
		Bundle bundle = object.getData();
		if (nowShowPostion==0) {
			deletFristFlag=true;
		}
		// The id goes as a string in the pooled bundle. A JSON reply with code 0 counts as success
		// and reloads the list, which then shows the newest announcement.
		bundle.putString("id", "" + list.get(nowShowPostion).id);
		Message message=Message.obtain(null, 262150,object);
		HttpUtil2.getInstance().httpRequest(message, new CallBack<JsonObject>() {
			@Override
			public void onCallBack(JsonObject o) {
				if (isAdded()) {
					// A reply with no code field, or with a non-zero code, goes to the same toast
					// path as a transport error.
					if (o.has("code")&&o.get("code").getAsInt()==0) {
						requestData();
					}else {
						onError("删除失败");
					}
				}
			}

			@Override
			public void onError(String s) {
				if (isAdded()) {
					ToastUtils.getToastUtils().showToast(mActivity, s);
				}
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mActivity instanceof AnnouncementListActivity) {
			((AnnouncementListActivity)mActivity).titleChange(false);
		}
		// Deleting the first item changes what ClassSpaceFragment shows on top. That fragment is
		// looked up by tag, refreshed only if it is still added, and reached through the toolbar
		// wrapper's getF().
		if (deletFristFlag) {
			if (mActivity instanceof ViewBaseActivity) {
				Fragment fragment = ((ViewBaseActivity) mActivity).mFragmentManager.findFragmentByTag(ClassSpaceFragment.TAG);
				if (fragment != null && fragment.isAdded()) {
					((ClassSpaceFragment)((BaseToolbarFragment)fragment).getF()).refreshAnntop();
					return;
				}
			}
		}
	}

	@Override
	protected FragmentManager getAvailFragmentManager() {
		return getChildFragmentManager();
	}

	private void requestData() {
		ParcelablePoolObject object = Model.peekInstance().getPoolObject();
		Bundle bundle = object.getData();
		// With no room set, the request carries an empty roomId.
		bundle.putString("roomId", roomInfoData!=null?roomInfoData.id:"");
		Message message=Message.obtain(null, 262149,object);
		HttpUtil2.getInstance().httpRequest(message, new CallBack<ArrayList<ClassAnnouncementData>>() {
			@Override
			public void onCallBack(ArrayList<ClassAnnouncementData> data) {
				if (isAdded()) {
					list = data;
					// On a null result the list field is still replaced, but the shown item and
					// position are left unchanged; an empty one (the last was deleted) clears
					// them. The one asked for by setShowId shows first, once; otherwise (and
					// after a delete) the newest.
					if (list!=null&&list.size()>0) {
						nowShowPostion=0;
						// No break, so if two items share showId, the later index wins. For
						// example, with ids 5, 8, 8 and showId 8, position 2 shows.
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).id == showId) {
								nowShowPostion = i;
							}
						}
						showId = 0;
						ClassAnnouncementData classAnnouncementData = list.get(nowShowPostion);
						setInfo(classAnnouncementData);
					} else if (list != null) {
						mTitle.setText("");
						mContent.setText("");
						mHorAdapter.setDataList(null);
						mHorAdapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onError(String s) {

			}
		});
	}

	/**
	 * Every page change comes through here, so the reader requests are resent for each
	 * announcement shown.
	 */
	private void setInfo(ClassAnnouncementData classAnnouncementData) {
		mTitle.setText(classAnnouncementData.title);
		mContent.setText(classAnnouncementData.announcementInfo);
		// Recording the reader needs the user's globalId, so it is sent only when logged in. The
		// reader list loads either way.
		if (Controller.peekInstance().getmUserInfoController().getLoginState()) {
			requestAddUser(classAnnouncementData);
		}
		requestReadUser(classAnnouncementData);
	}
	private void requestAddUser(ClassAnnouncementData classAnnouncementData) {
		ParcelablePoolObject object = Model.peekInstance().getPoolObject();
		Bundle bundle = object.getData();
		bundle.putString("id", ""+classAnnouncementData.id);
		bundle.putString("globalId", Controller.peekInstance().getmUserInfoController().getUserInfo().globalId);
		Message message=Message.obtain(null, 262151,object);
		// The callback is null, so neither success nor failure of this request is observed here.
		HttpUtil2.getInstance().httpRequest(message, null);
	}

	private void requestReadUser(ClassAnnouncementData classAnnouncementData) {
		ParcelablePoolObject object = Model.peekInstance().getPoolObject();
		Bundle bundle = object.getData();
		bundle.putString("id", ""+classAnnouncementData.id);
		Message message=Message.obtain(null, 262152,object);
		HttpUtil2.getInstance().httpRequest(message, new CallBack<ArrayList<AnnoucenentUserData>>() {
			@Override
			public void onCallBack(ArrayList<AnnoucenentUserData> s) {
				if (isAdded()) {
					// A null reader list leaves the strip showing the previous announcement's
					// readers.
					if (s == null) {
						return;
					}
					// The adapter is null until onCreateView has run.
					if (mHorAdapter != null) {
						mHorAdapter.setDataList(s);
						mHorAdapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onError(String s) {

			}
		});
	}


	/**
	 * x where the current gesture began. It is reset to 0 on ACTION_UP.
	 */
	private float startX;
	private int nowShowPostion;
	/**
	 * Id of the announcement to show first. 0 means none, and requestData sets it back to 0 after
	 * one use.
	 */
	private int showId;

	private void next() {
		// Nothing to page through until the list has loaded. An empty list gives size()-1 = -1, so
		// only the toast shows.
		if (list == null) {
			return;
		}
		if (nowShowPostion >= list.size() - 1) {
			ToastUtils.getToastUtils().showToast(mActivity, "已经是最后一条消息了");
		} else {
			nowShowPostion++;
			setInfo(list.get(nowShowPostion));
		}
	}

	private void last() {
		// At position 0 only the toast shows. Otherwise the previous announcement is shown and its
		// reader requests are sent through setInfo.
		if (nowShowPostion <= 0) {
			ToastUtils.getToastUtils().showToast(mActivity, "已经是第一条消息了");
		} else {
			nowShowPostion--;
			setInfo(list.get(nowShowPostion));
		}
	}

	@Override
	public void onClick(View v) {
		if (list!=null) {
			int id = v.getId();
		}
	}

	/**
	 * Backs the reader strip. A null list gives zero items, which is how requestData clears the
	 * strip.
	 */
	public class HorizontalListViewAdapter extends BaseAdapter {

		private Context mContext;
		private LayoutInflater mInflater;
		private List<AnnoucenentUserData> dataList;

		public HorizontalListViewAdapter(Context context) {
			this.mContext = context;
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void setDataList(List<AnnoucenentUserData> dataList) {
			this.dataList = dataList;
		}

		@Override
		public int getCount() {
			return (dataList == null) ? 0 : dataList.size();
		}

		@Override
		public AnnoucenentUserData getItem(int position) {
			return (dataList != null) ? dataList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated once and then reused. The holder with the avatar and name views is
			// kept on the row's tag.
			if (convertView == null) {
				ViewHolder holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.horizontal_listview_item, null);
				holder.mImage = (ImageView) convertView.findViewById(R.id.horizontal_im);
				holder.mTitle = (TextView) convertView.findViewById(R.id.horizontal_tv);
				convertView.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			AnnoucenentUserData item = getItem(position);
			if (item != null) {
				holder.mTitle.setText(item.nickName);
				// The avatar URL joins the uds_ip string resource, "/upload/" and the image path;
				// for example, base + "/upload/" + "a.png". The default1 drawable is the
				// placeholder.
				GlideHelper.peekInstance().getFileBitmap(mContext, mContext.getString(R.string.uds_ip) + "/upload/" + item.imagePath, holder.mImage, R.drawable.default1, false);
			}

			return convertView;
		}

		private class ViewHolder {
			private TextView mTitle;
			private ImageView mImage;
		}

	}

	public void setIsManage(boolean b) {
		this.mIsManage=b;
	}

	public void setShowId(int id) {
		this.showId = id;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

}
