/*
 * Pages through a list of bulletins given by setData, showing one title and its HTML body at a
 * time. A horizontal swipe of more than 300 pixels moves to the previous or next bulletin, with a
 * toast at either end. The view reads the list only once, in onCreateView, so setData must be
 * called before then for the first bulletin to appear. The shared layout's viewer strip and its
 * two divider views are hidden here.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.model.data.BulletinInfoData;
import com.easemob.xxdd.model.data.RoomInfoData2;
import com.easemob.xxdd.util.ToastUtils;

import java.util.List;

public class AllAnnInfoFragment extends BaseOprationFragmentV4 {
	/**
	 * Index into bulletinInfoData of the bulletin on screen. It starts at 0, matching the bulletin
	 * onCreateView shows.
	 */
	private int nowShowPostion;
	RoomInfoData2 roomInfoData = null;
	List<BulletinInfoData> bulletinInfoData;


	private TextView mTitle;
	private TextView mContent;


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Start of the gesture; each ACTION_MOVE measures its distance from this x.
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
					// After a page change, a synthetic ACTION_UP at the current point is
					// dispatched through the activity to end the gesture.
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
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.ann_list_info_layout, null);
		v.setOnTouchListener(this);
		mTitle = (TextView) v.findViewById(R.id.ann_info_title);
		mContent = (TextView) v.findViewById(R.id.ann_info_content);
		// Swipes that start over the scroll view are handled by the same listener as the root.
		v.findViewById(R.id.scrollView).setOnTouchListener(this);
		v.findViewById(R.id.ann_info_watch_user).setVisibility(View.GONE);
		v.findViewById(R.id.v).setVisibility(View.GONE);
		v.findViewById(R.id.tv).setVisibility(View.GONE);
		// With a null or empty list, the title and content keep their layout text.
		if (bulletinInfoData != null && bulletinInfoData.size() > 0) {
			mTitle.setText(bulletinInfoData.get(0).bulletinTitle);
			mContent.setText(Html.fromHtml(bulletinInfoData.get(0).bulletinInfo));
		}
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	protected FragmentManager getAvailFragmentManager() {
		return getChildFragmentManager();
	}
	private float startX;
	/**
	 * With 3 bulletins the positions are 0 to 2. A swipe at position 2 only shows the toast; a
	 * swipe at 0 or 1 moves forward one.
	 */
	private void next() {
		if (nowShowPostion >= bulletinInfoData.size() - 1) {
			ToastUtils.getToastUtils().showToast(mActivity, "已经是最后一条消息了");
		} else {
			nowShowPostion++;
			mTitle.setText(bulletinInfoData.get(nowShowPostion).bulletinTitle);
			mContent.setText(Html.fromHtml(bulletinInfoData.get(nowShowPostion).bulletinInfo));
		}
	}

	private void last() {
		// At position 0 only the toast shows and the position stays at 0.
		if (nowShowPostion <= 0) {
			ToastUtils.getToastUtils().showToast(mActivity, "已经是第一条消息了");
		} else {
			nowShowPostion--;
			mTitle.setText(bulletinInfoData.get(nowShowPostion).bulletinTitle);
			mContent.setText(Html.fromHtml(bulletinInfoData.get(nowShowPostion).bulletinInfo));
		}
	}
	public void setData(List<BulletinInfoData> list) {
		this.bulletinInfoData = list;
	}
	@Override
	public boolean onBackPressed() {
		return false;
	}
}
