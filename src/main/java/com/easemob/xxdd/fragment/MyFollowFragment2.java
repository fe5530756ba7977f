/*
 * Hosts two MyFollowFragment children and swaps them in the my_follow_fl container beneath a
 * swipe-to-refresh layout; onAttach builds them with types 1 and 2. onStop2 rebuilds the title bar
 * in the activity's title container with two tab views. Their listeners set tabIndex, recolour the
 * tabs and swap the child, and onStop2 then replays the saved tab by clicking it. A pull reloads
 * the child currently in the container, and stopRefreshing and setRefreshEnabled control the
 * spinner.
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

public class MyFollowFragment2 extends BaseSupportOperationFragment implements SwipeRefreshLayout.OnRefreshListener,PlaybackCallback {

	/**
	 * Set in onAttach by a cast, so the host must be a MainActivity2; the lifecycle hooks below
	 * all read its views and resources.
	 */
	MainActivity2 activity;
	TitleLayout titleLayout;
	
	MyFollowFragment followFragment;
	MyFollowFragment lessonFragment;
	/**
	 * Tab shown: 1 for followFragment, 2 for lessonFragment. The tab listeners set it and
	 * onStop2 replays it.
	 */
	int tabIndex = 1;
	private SwipeRefreshLayout swipeLayout;
	private Fragment parentFragment;
	

	@Override
	protected FragmentManager fragmentManager() {
		// The child manager, so onRefresh looks up the shown tab in this fragment's own container
		// rather than in the activity's.
		return getChildFragmentManager();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return true;
	}

	@Override
	public void onStart2() {

		if (!TextUtils.isEmpty(activity.pendingData)) {
			GlideHelper.peekInstance().getUrlBitmap2(activity,activity.pendingData,
					activity.imageSize, activity.leftImage,
					R.drawable.index_logo, true);
		} else {
			GlideHelper.peekInstance().getIdBitmap(activity, R.drawable.index_logo,
					activity.leftImage, R.drawable.index_logo);
		}

		activity.setMainFragmentEnabled(false);//设置左右滑动关闭
		
		if(parentFragment instanceof MainPagerFragment){
			// Clicks on the left image go to the MainPagerFragment's target fragment, which must
			// be a MainFragment for the cast to succeed.
			activity.leftImage.setOnClickListener((MainFragment) ((MainPagerFragment)parentFragment).getTargetFragment());
		}
	}

	@Override
	public void onPause2() {
		// Only a GONE right image is changed; an INVISIBLE one stays as it is.
		if (activity.rightImage.getVisibility() == View.GONE) {
			activity.rightImage.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MainActivity2) activity;
		followFragment = new MyFollowFragment();
		followFragment.setTargetFragment(this, 0);
		followFragment.setType(1);
		lessonFragment = new MyFollowFragment();
		lessonFragment.setTargetFragment(this, 0);
		lessonFragment.setType(2);
		// Captured from the target fragment; onStart2 uses it only when it is a MainPagerFragment.
		parentFragment = getTargetFragment();
	}

	@Override
	public boolean canAttach() {
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_follow_fragment_layout,
				null);	
		swipeLayout = (SwipeRefreshLayout)view.findViewById(R.id.myfollow_swipe_ly);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(
                android.R.color.holo_blue_bright,android.R.color.holo_green_light,
                android.R.color.holo_orange_light,android.R.color.holo_red_light
                );
		// followFragment is shown first; onStop2 then re-applies the saved tab.
		replaceFragment(followFragment, R.id.my_follow_fl);
		return view;
	}

	@Override
	public void onStop2() {	
		//标题布局初始化，方便复用按钮
				activity.titleLayout.removeAllViews();
				// A fresh TitleLayout is built on each call, so listeners and colours from an
				// earlier one never carry over.
				titleLayout = new TitleLayout(activity);
				titleLayout.initView(activity);
				titleLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
				activity.titleLayout.addView(titleLayout);
				titleLayout.textView.setBackgroundColor(activity.resources
						.getColor(R.color.orange));
				titleLayout.textView2.setBackgroundColor(activity.resources
						.getColor(R.color.green_authorization));
				titleLayout.textView.setText("我的关注");
				titleLayout.textView2.setText("我的约课");
				titleLayout.textView.setOnClickListener(new FollowTabClickListener(this));
				titleLayout.textView2.setOnClickListener(new LessonTabClickListener(this));

				// performClick runs the matching listener, which sets the colours again and swaps
				// in the saved child; any other tabIndex value keeps the default colours and the
				// current child.
				if (tabIndex == 1) {
					titleLayout.textView.performClick();
				} else if (tabIndex == 2) {
					titleLayout.textView2.performClick();
				}
	}

	@Override
	public void onRefresh() {
		Fragment fragment = fragmentManager().findFragmentById(R.id.my_follow_fl);
		// Only a MyFollowFragment child is reloaded; with an empty container nothing happens, and
		// the spinner keeps turning until stopRefreshing is called.
		if(fragment instanceof MyFollowFragment){
			((MyFollowFragment)fragment).reload();
		}
	}
	
	public void stopRefreshing(){
		// Skips the call once the fragment is no longer added, for example when a reload ends
		// after it was removed.
		if(isAdded()){
			swipeLayout.setRefreshing(false);
		}
		
	}
	
	public void setRefreshEnabled(boolean enabled){
		// swipeLayout exists only after onCreateView has run, so this must not be called earlier.
		swipeLayout.setEnabled(enabled);
	}
	
	
}
