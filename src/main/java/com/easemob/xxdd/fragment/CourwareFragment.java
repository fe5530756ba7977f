/*
 * Two-tab variant of the courseware screen. On attach it builds two CourwareChildFragment
 * instances. initCenter rewrites the activity's title bar with a two-segment header whose clicks
 * swap the matching child into courwarese_fl. onCreateView only places the first child and does
 * not touch the title bar. The target fragment, expected to be a MainViewPageMainFragment,
 * supplies the left-image click handler and decides isToast. Refresh gestures are forwarded to the
 * child in the container, and stopRefresh ends them.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.MainActivity2;
import com.easemob.xxdd.interfacelist.InitTitle;
import com.easemob.xxdd.util.GlideHelper;
import com.easemob.xxdd.view.TitleLayout;

public class CourwareFragment extends BaseOprationFragmentV4 implements InitTitle, SwipeRefreshLayout.OnRefreshListener {

	private CourwareChildFragment childFragment1;
	private CourwareChildFragment childFragment2;
	/**
	 * Selected tab, 1 or 2; it is kept across view rebuilds and replayed by initCenter.
	 */
	private int tag = 1;
	private MainActivity2 mActivity;
	private TitleLayout titleLayout;
	private SwipeRefreshLayout swipe;
	/**
	 * Held as a plain Fragment; initLeft casts it to MainViewPageMainFragment without a check,
	 * while isToast checks the type first.
	 */
	private Fragment mTag;

	@Override
	protected FragmentManager getAvailFragmentManager() {
		return getChildFragmentManager();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (MainActivity2) activity;
		childFragment1 = new CourwareChildFragment();
		childFragment1.setTargetFragment(this, 0);
		childFragment1.SetTag(1);
		childFragment2 = new CourwareChildFragment();
		childFragment2.setTargetFragment(this, 0);
		childFragment2.SetTag(2);
		mTag = getTargetFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View con = inflater.inflate(R.layout.courwarese_fragment_layout, null);
		swipe = (SwipeRefreshLayout) con.findViewById(R.id.courware_swipe_ly);
		swipe.setOnRefreshListener(this);
		swipe.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		replace(childFragment1, R.id.courwarese_fl);
		return con;
	}

	@Override
	public void initLeft() {
		// A non-empty pendingData is loaded as an image at imageSize into the left image;
		// otherwise the logo drawable is shown.
		if (!TextUtils.isEmpty(mActivity.pendingData)) {
            GlideHelper.peekInstance().getUrlBitmap2(mActivity,mActivity.pendingData, mActivity.imageSize,mActivity.leftImage,R.drawable.index_logo, true);
		}else {
			GlideHelper.peekInstance().getIdBitmap(mActivity, R.drawable.index_logo, mActivity.leftImage, R.drawable.index_logo);
		}
		mActivity.setMainFragmentEnabled(false);
		// A target of any other type, or a pager whose own target is not a MainFragment, throws
		// ClassCastException here.
		mActivity.leftImage.setOnClickListener((MainFragment) ((MainViewPageMainFragment)mTag).getTargetFragment());//MainViewPageMainFragment--》mainFragment
	}

	@Override
	public void initRight() {
		// Only un-hides a GONE image; a visible or INVISIBLE one is left as it is.
		if (mActivity.rightImage.getVisibility() == View.GONE) {
			mActivity.rightImage.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initCenter() {
		mActivity.titleLayout.removeAllViews();
		titleLayout = new TitleLayout(mActivity);
		titleLayout.initView(mActivity);
		titleLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		mActivity.titleLayout.addView(titleLayout);
		titleLayout.textView.setText("推荐课件");
		titleLayout.textView2.setText("我买的");
		// Selecting a tab sets tag, marks its segment orange and the other blue, then swaps in its
		// child.
		titleLayout.textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tag = 1;
				titleLayout.textView.setBackgroundResource(R.drawable.shape_left_orager);
				titleLayout.textView2.setBackgroundResource(R.drawable.shape_right_blue);
                replace(childFragment1, R.id.courwarese_fl);
			}
		});
		titleLayout.textView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tag = 2;
				titleLayout.textView.setBackgroundResource(R.drawable.shape_left_blue);
				titleLayout.textView2.setBackgroundResource(R.drawable.shape_right_orager);
				replace(childFragment2, R.id.courwarese_fl);
			}
		});
		// Replays the stored tab so highlight and content agree; any other value leaves both tabs
		// unselected.
		if (tag ==1) {
			titleLayout.textView.performClick();
		}else if (tag ==2 ) {
			titleLayout.textView2.performClick();
		}
	}


	@Override
	public void onRefresh() {
		// The refresh goes to whatever child is in the container, and is dropped if that is not a
		// CourwareChildFragment.
		Fragment tag1 = getAvailFragmentManager().findFragmentById(R.id.courwarese_fl);
		if (tag1 instanceof CourwareChildFragment) {
			((CourwareChildFragment) tag1).onRefresh();
		}
	}

	public void stopRefresh() {
		// Skips the call once the fragment is no longer added.
		if (isAdded()) {
			swipe.setRefreshing(false);
		}
	}

	public void setSwipeEnabled(boolean enabled) {
		swipe.setEnabled(enabled);
	}
    /**
     * 显示 当前是否提示弹框
     */
	public boolean isToast(){
		// True only while the pager target reports current item 3; any other target type or page
		// gives false.
		if (mTag instanceof MainViewPageMainFragment && ((MainViewPageMainFragment)mTag).getmNowCurrentItem() == 3) {
			return true;
		}
		return false;
	}
	@Override
	public boolean onBackPressed() {
		return false;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns true for every event, so any touch routed here is consumed.
		return true;
	}
}
