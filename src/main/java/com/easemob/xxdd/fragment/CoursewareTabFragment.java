/*
 * Hosts three CoursewareListFragment2 instances under a swipe-to-refresh layout and puts a
 * three-tab title bar into MainActivity2's title area. onAttach builds the lists with this
 * fragment as their target, giving tab 1 mode 3 with targetId, tab 2 mode 1 and tab 3 mode 2; the
 * tab click listeners swap the shown list and record selectedTab. A pull calls refresh on
 * whichever list is in the container, and the lists call back stopRefresh and setRefreshEnabled.
 * Its own target fragment must be a MainFragment, which is told to refresh its children when this
 * view is destroyed.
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

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.MainActivity2;
import com.easemob.xxdd.callback.PlaybackCallback;
import com.easemob.xxdd.util.GlideHelper;
import com.easemob.xxdd.view.TitleLayout;

public class CoursewareTabFragment extends BaseSupportOperationFragment implements SwipeRefreshLayout
		.OnRefreshListener, PlaybackCallback {

	private SwipeRefreshLayout swipeRefreshLayout;

	CoursewareListFragment2 purchasedFragment;
	CoursewareListFragment2 classFragment;
	CoursewareListFragment2 recommendFragment;
	/**
	 * Holds 1, 2 or 3. onStop2 reselects this tab, so the last choice survives a view
	 * rebuild.
	 */
	int selectedTab = 1;

	TitleLayout titleLayout;
	MainActivity2 activity;
	private MainFragment host;

	/**
	 * Copied into the tab 1 list only in onAttach, so setTargetId has to run before this fragment
	 * is attached for that list to receive it.
	 */
	private String targetId = "";

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

	@Override
	public boolean canAttach() {
		return true;
	}

	@Override
	protected FragmentManager fragmentManager() {
		return getChildFragmentManager();
	}

	@Override
	public void onStart2() {
		GlideHelper.peekInstance().getIdBitmap(activity, R.drawable.mm_title_back, activity.leftImage, R.drawable
				.index_logo);
		activity.setMainFragmentEnabled(true);
	}

	@Override
	public void onPause2() {
		if (activity.rightImage.getVisibility() == View.GONE) {
			activity.rightImage.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onStop2() {
		// Clears the activity's title views before adding a freshly built TitleLayout, so the tab
		// listeners always work on the titleLayout that is on screen.
		activity.titleLayout.removeAllViews();
		titleLayout = new TitleLayout(activity);
		titleLayout.initView(activity, 0);
		titleLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		activity.titleLayout.addView(titleLayout);

		titleLayout.textView.setBackgroundColor(activity.resources.getColor(R.color.orange));
		titleLayout.textView2.setBackgroundColor(activity.resources.getColor(R.color.green_authorization));
		titleLayout.textView3.setBackgroundColor(activity.resources.getColor(R.color.green_authorization));

		titleLayout.textView.setText("本班课件");
		titleLayout.textView2.setText("推荐课件");
		titleLayout.textView3.setText("我买的");

		titleLayout.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		titleLayout.textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		titleLayout.textView3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		titleLayout.textView.setOnClickListener(new FirstTabClickListener(this));
		titleLayout.textView2.setOnClickListener(new SecondTabClickListener(this));
		titleLayout.textView3.setOnClickListener(new ThirdTabClickListener(this));
		// performClick runs the matching tab listener, which highlights that tab and puts its list
		// in the container; for example, after the user picked tab 3, a rebuilt view shows
		// recommendFragment again.
		if (selectedTab == 1) {
			titleLayout.textView.performClick();
		} else if (selectedTab == 2) {
			titleLayout.textView2.performClick();
		} else if (selectedTab == 3) {
			titleLayout.textView3.performClick();
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
        this.activity = (MainActivity2) activity;
		// New list fragments are made on every attach, so rows loaded by earlier instances are not
		// reused.
		purchasedFragment = new CoursewareListFragment2();
		purchasedFragment.setTargetFragment(this, 0);
		purchasedFragment.setMode(3);
		purchasedFragment.setTargetId(targetId);

		classFragment = new CoursewareListFragment2();
		classFragment.setTargetFragment(this, 0);
		classFragment.setMode(1);

		recommendFragment = new CoursewareListFragment2();
		recommendFragment.setTargetFragment(this, 0);
		recommendFragment.setMode(2);
		// The target must be a MainFragment; host is used in onDestroyView.
		host = (MainFragment) getTargetFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.courwarese_fragment_layout, null);
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.courware_swipe_ly);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		// Shows tab 1's list first. onStop2 then clicks the stored tab, which may replace it.
		replaceFragment(purchasedFragment, R.id.courwarese_fl);
		// Runs the three hooks by hand, in this order, so the activity images and the title bar
		// are set up as soon as the view exists.
		onStart2();
		onPause2();
		onStop2();
		return view;
	}

	@Override
	public void onRefresh() {

		// Asks the container instead of reading selectedTab, so the refresh reaches the list
		// actually on screen.
		Fragment fragment = fragmentManager().findFragmentById(R.id.courwarese_fl);
		if (fragment instanceof CoursewareListFragment2) {
			((CoursewareListFragment2) fragment).refresh();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		host.refreshChildFragment();
	}

	public void stopRefresh() {
		// A list may finish loading after this fragment has left its activity, so the spinner is
		// only touched while it is added.
		if (isAdded()) {
			swipeRefreshLayout.setRefreshing(false);
		}
	}

	public void setRefreshEnabled(boolean enable) {
		swipeRefreshLayout.setEnabled(enable);
	}

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }
}
