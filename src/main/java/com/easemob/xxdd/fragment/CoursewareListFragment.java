/*
 * Hosts two courseware list panes, "recommended" and "purchased" (CoursewareListFragment2 in modes
 * 1 and 2), under a swipe-to-refresh layout inside MainActivity2. onAttach creates both panes with
 * this fragment as their target, and onCreateView shows the recommended one. onStop2 rebuilds the
 * activity's title bar with two tab views. These are wired to RecommendTabListener and
 * PurchasedTabListener, which swap the panes, and the click for selectedTab is replayed. A pull to
 * refresh is forwarded to whichever pane fills the container, and stopRefresh and
 * setRefreshEnabled expose the spinner state.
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
import com.easemob.xxdd.callback.PlaybackCallback;
import com.easemob.xxdd.util.GlideHelper;
import com.easemob.xxdd.view.TitleLayout;

public class CoursewareListFragment extends BaseSupportOperationFragment implements SwipeRefreshLayout.OnRefreshListener, PlaybackCallback{
	
	private Fragment parentFragment;
	private SwipeRefreshLayout refreshLayout;
	MainActivity2 activity;
	CoursewareListFragment2 recommendFragment;
	CoursewareListFragment2 purchasedFragment;
	
	TitleLayout titleLayout;
	/**
	 * The tab to restore: 1 is recommended and 2 is purchased. The tab listeners write it and
	 * onStop2 reads it, and it starts at 1.
	 */
	int selectedTab = 1;
	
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
		// New pane instances are made on each attach; setTargetFragment lets each pane reach this
		// fragment through getTargetFragment.
		recommendFragment = new CoursewareListFragment2();
		recommendFragment.setTargetFragment(this, 0);
		recommendFragment.setMode(1);
		
		purchasedFragment = new CoursewareListFragment2();
		purchasedFragment.setTargetFragment(this, 0);
		purchasedFragment.setMode(2);
		
		// This fragment's own target is captured at attach. onStart2 casts it to MainPagerFragment
		// and that fragment's target to MainFragment, so such a target must be set before attach.
		parentFragment = getTargetFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.courwarese_fragment_layout, null);
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.courware_swipe_ly);
	    refreshLayout.setOnRefreshListener(this);
	    refreshLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
	            android.R.color.holo_orange_light, android.R.color.holo_red_light);
	    
	    // The recommended pane is placed on every view creation whatever selectedTab holds; the
	    // click replayed in onStop2 is what switches to the purchased pane.
	    replaceFragment(recommendFragment, R.id.courwarese_fl);
		
		return view;
	}
	
	@Override
	public void onStart2() {
		// When the activity has pending data, it is loaded as an image URL into leftImage with
		// index_logo passed alongside; otherwise the logo resource itself is shown.
		if (!TextUtils.isEmpty(activity.pendingData)) {
			GlideHelper.peekInstance().getUrlBitmap2(activity, activity.pendingData, activity.imageSize,
					activity.leftImage, R.drawable.index_logo, true);
		} else {
			GlideHelper.peekInstance().getIdBitmap(activity, R.drawable.index_logo, activity.leftImage,
					R.drawable.index_logo);
		}
		
		activity.setMainFragmentEnabled(false);
		// leftImage clicks go to the MainFragment found two target links up, through
		// parentFragment.
		activity.leftImage.setOnClickListener((MainFragment)((MainPagerFragment)parentFragment).getTargetFragment());
	}

	@Override
	public void onPause2() {
		if (activity.rightImage.getVisibility() == View.GONE) {
			activity.rightImage.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onStop2() {
		// The title container is cleared and a fresh TitleLayout is built on each call, so tabs
		// never pile up.
		activity.titleLayout.removeAllViews();
		
		titleLayout = new TitleLayout(activity);
		titleLayout.initView(activity);
		titleLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		activity.titleLayout.addView(titleLayout);
		titleLayout.textView.setBackgroundColor(activity.resources.getColor(R.color.orange));
		titleLayout.textView2.setBackgroundColor(activity.resources.getColor(R.color.green_authorization));
		titleLayout.textView.setText("推荐课件");
		titleLayout.textView2.setText("我买的");
		titleLayout.textView.setOnClickListener(new RecommendTabListener(this));
		titleLayout.textView2.setOnClickListener(new PurchasedTabListener(this));
		
		// performClick runs the matching tab listener, which recolours the tabs and replaces the
		// pane. Any value other than 1 or 2 triggers neither tab.
		if (selectedTab == 1) {
			titleLayout.textView.performClick();
		} else if (selectedTab == 2) {
			titleLayout.textView2.performClick();
		}
	}

	@Override
	public void onRefresh() {
		// Only a CoursewareListFragment2 currently in the container is refreshed; otherwise the
		// pull does nothing and the spinner is not stopped here.
		Fragment fragment = fragmentManager().findFragmentById(R.id.courwarese_fl);
		
		if (fragment instanceof CoursewareListFragment2) {
			((CoursewareListFragment2) fragment).refresh();
		}
	}
	
	public void stopRefresh() {
		// The call is skipped while the fragment is not added to an activity.
		if (isAdded()) {
			refreshLayout.setRefreshing(false);
		}
	}
	
	public void setRefreshEnabled(boolean refresh) {
		// refreshLayout is only set in onCreateView, so this needs the view to exist.
		refreshLayout.setEnabled(refresh);
	}

	@Override
	public boolean canAttach() {
		return false;
	}
	
}
