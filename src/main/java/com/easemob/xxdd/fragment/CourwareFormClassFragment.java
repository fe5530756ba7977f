/*
 * Hosts a three-tab courseware screen inside MainActivity2. When attached, it builds three
 * CourwareChildFragment instances. It then rewrites the activity's shared title bar with a
 * segmented header and swaps the chosen child into the courwarese_fl container. The tag field
 * remembers the selected tab, so each time the view is rebuilt initCenter re-clicks that tab and
 * restores its child. Pull-to-refresh is forwarded to whichever child currently sits in the
 * container, and the swipe spinner is ended through stopRefresh. The host must be a MainActivity2
 * and the target fragment a MainFragment, because onAttach casts both.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.MainActivity2;
import com.easemob.xxdd.util.ScreenUtils;
import com.easemob.xxdd.interfacelist.InitTitle;
import com.easemob.xxdd.util.GlideHelper;
import com.easemob.xxdd.view.TitleLayout;

public class CourwareFormClassFragment extends BaseOprationFragmentV4 implements InitTitle, SwipeRefreshLayout.OnRefreshListener {
	private CourwareChildFragment childFragment1;
	private CourwareChildFragment childFragment2;
	private CourwareChildFragment childFragment3;
	/**
	 * Selected header tab, 1 to 3, mapped to childFragment1, 2 and 3 in that order; it outlives
	 * the view, so a rebuilt view reopens the last tab.
	 */
	private int tag = 1;
	private MainActivity2 mActivity;
	private TitleLayout titleLayout;
	private SwipeRefreshLayout swipe;
	private MainFragment mTag;
	/**
	 * Read only in onAttach, so setRoomId must run before the fragment attaches for the id to
	 * reach the first child.
	 */
	private String roomId="";

	@Override
	protected FragmentManager getAvailFragmentManager() {
		// Child manager, so the swapped-in fragments live inside this fragment and onRefresh can
		// look them up by container id.
		return getChildFragmentManager();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (MainActivity2) activity;
		// The children are rebuilt on every attach; the first tab's child receives SetTag 3, the
		// second 1 and the third 2.
		childFragment1 = new CourwareChildFragment();
		childFragment1.setTargetFragment(this, 0);
		childFragment1.SetTag(3);
		childFragment1.SetRoomId(roomId);
		childFragment2 = new CourwareChildFragment();
		childFragment2.setTargetFragment(this, 0);
		childFragment2.SetTag(1);
		childFragment3 = new CourwareChildFragment();
		childFragment3.setTargetFragment(this, 0);
		childFragment3.SetTag(2);
		// Fails with ClassCastException unless the caller set a MainFragment as target;
		// onDestroyView depends on it.
		mTag = (MainFragment) getTargetFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View con = inflater.inflate(R.layout.courwarese_fragment_layout, null);
		swipe = (SwipeRefreshLayout) con.findViewById(R.id.courware_swipe_ly);
		swipe.setOnRefreshListener(this);
		swipe.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		// Places the first child at once; initCenter below replaces it when tag points elsewhere,
		// e.g. tag 3 ends with childFragment3 shown.
		replace(childFragment1, R.id.courwarese_fl);
		initLeft();
		initRight();
		initCenter();
		return con;
	}

	@Override
	public void initLeft() {
		GlideHelper.peekInstance().getIdBitmap(mActivity, R.drawable.mm_title_back, mActivity.leftImage, R.drawable.index_logo);
		mActivity.setMainFragmentEnabled(true);
		MainFragment.reSetUserImageViewDisplay((ViewGroup) mActivity.titleLayout.getParent(), 45, mActivity.leftImage, 25);
	}


	@Override
	public void initRight() {
		if (mActivity.rightImage.getVisibility() == View.GONE) {
			mActivity.rightImage.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initCenter() {
		// Clears whatever header an earlier screen left in the shared title bar before adding this
		// one.
		mActivity.titleLayout.removeAllViews();
		titleLayout = new TitleLayout(mActivity);
		titleLayout.initView(mActivity,0);
		titleLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		ViewGroup.LayoutParams para = mActivity.leftImage.getLayoutParams();
		// Forces the left image to 25 dp square, converted to pixels for the current screen
		// density.
		para.height = ScreenUtils.dip2px(PublicApplication.getInstance(), 25);
		para.width = ScreenUtils.dip2px(PublicApplication.getInstance(), 25);
		mActivity.leftImage.setLayoutParams(para);
		mActivity.titleLayout.addView(titleLayout);
		titleLayout.textView.setText("本班课件");
		titleLayout.textView2.setText("推荐课件");
		titleLayout.textView3.setText("我买的");
		titleLayout.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		titleLayout.textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		titleLayout.textView3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

		// Each tab listener sets tag, gives its own segment the orange shape while the other two
		// stay blue, then swaps in its child.
		titleLayout.textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tag = 1;
				titleLayout.textView.setBackgroundResource(R.drawable.shape_left_orager);
				titleLayout.textView2.setBackgroundResource(R.drawable.shape_middle_blue);
				titleLayout.textView3.setBackgroundResource(R.drawable.shape_right_blue);
                replace(childFragment1, R.id.courwarese_fl);
			}
		});
		titleLayout.textView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tag = 2;
				titleLayout.textView.setBackgroundResource(R.drawable.shape_left_blue);
				titleLayout.textView2.setBackgroundResource(R.drawable.shape_middle_orager);
				titleLayout.textView3.setBackgroundResource(R.drawable.shape_right_blue);
				replace(childFragment2, R.id.courwarese_fl);
			}
		});
		titleLayout.textView3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tag = 3;
				titleLayout.textView.setBackgroundResource(R.drawable.shape_left_blue);
				titleLayout.textView2.setBackgroundResource(R.drawable.shape_middle_blue);
				titleLayout.textView3.setBackgroundResource(R.drawable.shape_right_orager);
				replace(childFragment3, R.id.courwarese_fl);
			}
		});
		// Replays the saved tab through performClick so the highlight and the shown child come
		// from the same listener; a value outside 1 to 3 selects nothing.
		if (tag ==1) {
			titleLayout.textView.performClick();
		}else if (tag ==2 ) {
			titleLayout.textView2.performClick();
		}else if (tag ==3) {
			titleLayout.textView3.performClick();
		}
	}


	@Override
	public void onRefresh() {
		// Whatever sits in the container gets the refresh; if it is missing or not a
		// CourwareChildFragment the request goes nowhere.
		Fragment tag1 = getAvailFragmentManager().findFragmentById(R.id.courwarese_fl);
		if (tag1 instanceof CourwareChildFragment) {
			((CourwareChildFragment) tag1).onRefresh();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Lets the target MainFragment refresh its pager once this view is gone.
		mTag.refreshChildFragment();
	}

	public void stopRefresh() {
		// Skips the call once the fragment is no longer added.
		if (isAdded()) {
			swipe.setRefreshing(false);
		}
	}

	/**
	 * Valid only after onCreateView has assigned swipe.
	 */
	public void setSwipeEnabled(boolean enabled) {
		swipe.setEnabled(enabled);
	}
    
	@Override
    public boolean onBackPressed() {
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns true for every event, so any touch routed here is consumed.
		return true;
	}

	public void setRoomId(String roomId) {
		this.roomId=roomId;
	}
}
