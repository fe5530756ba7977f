/*
 * Shows four pages in a MyViewPage with a row of four text tabs: my class, choiceness, my follow
 * and courseware at positions 0 to 3. TabPagerAdapter builds each page on demand and records it in
 * fragmentsByPosition, which refreshCurrentTab reads to restart the visible page through
 * PlaybackCallback. A tab click highlights the tab, moves the pager and refreshes the page; a
 * swipe reaches TabPageChangeListener, which only updates the highlight. Resources are cached in
 * onAttach, so selectTab needs the fragment attached before any tab is drawn.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.callback.PlaybackCallback;
import com.easemob.xxdd.view.MyViewPage;

public class MainPagerFragment extends BaseSupportOperationFragment implements OnClickListener{
	/**
	 * Positions must match the case order in getItem; MainFragment checks TAB_COURSEWARE to choose
	 * how search opens.
	 */
	public static final int TAB_MY_CLASS = 0;
	public static final int TAB_CHOICENESS = 1;
	public static final int TAB_MY_FOLLOW = 2;
	public static final int TAB_COURSEWARE = 3;
	
	private MyViewPage viewPager;
	
	private Resources resources;
	
	private TextView myClassTab;
	private TextView choicenessTab;
	private TextView myFollowTab;
	private TextView coursewareTab;
	
	private TabPagerAdapter pagerAdapter;
	/**
	 * Filled in getItem; a position with no page built yet gives null from get.
	 */
	private SparseArrayCompat<BaseSupportFragment> fragmentsByPosition = new SparseArrayCompat<BaseSupportFragment>();
	/**
	 * Must equal the number of cases in getItem, or the extra positions get a null fragment.
	 */
	private int pageCount = 4;

	
	public MyViewPage getViewPager() {
		return viewPager;
	}

	public boolean tabFlag=false;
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
		// Cached for selectTab's color lookups.
		resources = activity.getResources();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_viewpage_main_fl_layout, null);
		viewPager=(MyViewPage)view.findViewById(R.id.main_viewpage_viewpage);
		myClassTab = (TextView)view.findViewById(R.id.main_viewpage_myclass);
		choicenessTab = (TextView)view.findViewById(R.id.main_viewpage_choiseness);
		myFollowTab = (TextView)view.findViewById(R.id.main_viewpage_myfollow);
		coursewareTab = (TextView)view.findViewById(R.id.main_viewpage_courseware);
		myClassTab.setOnClickListener(this);
		choicenessTab.setOnClickListener(this);
		myFollowTab.setOnClickListener(this);
		coursewareTab.setOnClickListener(this);
		// With four pages a limit of 3 keeps all of them alive: from page 0, pages 1 to 3 all lie
		// within the limit, so switching tabs never rebuilds a page.
		viewPager.setOffscreenPageLimit(3);
		initPager();
		return view;
	}
	
	/**
	 * The listener is set last, so selecting page 0 here does not reach TabPageChangeListener.
	 */
	private void initPager(){
		pagerAdapter = new TabPagerAdapter(fragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
	}
	

	
	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {  
			case R.id.main_viewpage_myclass:  
				selectTab(v.getId());
				viewPager.setCurrentItem(0);
				refreshCurrentTab();
			break;
			
			case R.id.main_viewpage_choiseness:  
				selectTab(v.getId());
				viewPager.setCurrentItem(1);
				refreshCurrentTab();
			break;
			
			case R.id.main_viewpage_myfollow:  
				selectTab(v.getId());
				viewPager.setCurrentItem(2);
				refreshCurrentTab();
			break;
			
			case R.id.main_viewpage_courseware:  
				selectTab(v.getId());
				viewPager.setCurrentItem(3);
				refreshCurrentTab();
			break;
			
			default:
			break;
		}  
	}
	
	
	/**
	 * True only when the target is a MainFragment and this pager is the fragment currently found
	 * in its main container, with no overlay on top.
	 */
	public boolean isTargetMainFragment(){
		return getTargetFragment() instanceof MainFragment && ((MainFragment)getTargetFragment()).isMainPagerShown();
	}

	
	@Override
	public void onResume() {
		super.onResume();
		// Skips the refresh while an overlay covers the pager.
		if(isTargetMainFragment()){
			refreshCurrentTab();
		}
	}

	/**
	 * FragmentPagerAdapter calls getItem only when its manager does not yet hold a fragment for a
	 * position, so each map entry is written when that page is first built.
	 */
	class TabPagerAdapter extends FragmentPagerAdapter{

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each page targets this fragment so it can reach it through getTargetFragment; a
			// position outside 0 to 3 returns null.
			BaseSupportFragment fragment = null;
			switch (position) {  
			case 0:  
				fragment = new MyClassFragment();
				fragment.setTargetFragment(MainPagerFragment.this, 0);
				fragmentsByPosition.put(0, fragment);
				break;  
			case 1:  
				fragment = new ChoicenessFragment();
				fragment.setTargetFragment(MainPagerFragment.this, 0);
				fragmentsByPosition.put(1, fragment);
				break;  
			case 2:  
				fragment = new MyFollowFragment2();
				fragment.setTargetFragment(MainPagerFragment.this, 0);
				fragmentsByPosition.put(2, fragment);
				break;  
			case 3:  
				fragment = new CoursewareListFragment();
				fragment.setTargetFragment(MainPagerFragment.this, 0);
				fragmentsByPosition.put(3, fragment);
				break;    
			default:  
				break; 
			}
			return fragment;
		}
		
		@Override  
        public int getCount() {  
            return pageCount;  
        }  
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}
	}
	
	// Restarts the page currently shown in the pager
	public void refreshCurrentTab(){
		// A missing page, or one that does not implement PlaybackCallback, leaves nothing to do;
		// otherwise it gets onStop2, onPause2 and onStart2 in that order.
		int index = viewPager.getCurrentItem();
		BaseSupportFragment current = fragmentsByPosition.get(index);
		if(current instanceof PlaybackCallback){
			((PlaybackCallback)current).onStop2();
			((PlaybackCallback)current).onPause2();
			((PlaybackCallback)current).onStart2();
		}
	}
	
	/**
	 * The chosen tab gets main_bottom_bc with white text and the other three get main_bottom_bc1
	 * with black_gray; an unknown id changes nothing. TabPageChangeListener calls it from the same
	 * package.
	 */
	final void selectTab(int id){
		switch (id) {  
			case R.id.main_viewpage_myclass:  
			myClassTab.setBackgroundResource(R.drawable.main_bottom_bc);
			myClassTab.setTextColor(resources.getColor(R.color.white));
			choicenessTab.setBackgroundResource(R.drawable.main_bottom_bc1);					
			choicenessTab.setTextColor(resources.getColor(R.color.black_gray));
			myFollowTab.setBackgroundResource(R.drawable.main_bottom_bc1);
			myFollowTab.setTextColor(resources.getColor(R.color.black_gray));	
			coursewareTab.setBackgroundResource(R.drawable.main_bottom_bc1);
			coursewareTab.setTextColor(resources.getColor(R.color.black_gray));
			break;
			
			case R.id.main_viewpage_choiseness:  
			myClassTab.setBackgroundResource(R.drawable.main_bottom_bc1);
			myClassTab.setTextColor(resources.getColor(R.color.black_gray));
			choicenessTab.setBackgroundResource(R.drawable.main_bottom_bc);					
			choicenessTab.setTextColor(resources.getColor(R.color.white));
			myFollowTab.setBackgroundResource(R.drawable.main_bottom_bc1);
			myFollowTab.setTextColor(resources.getColor(R.color.black_gray));	
			coursewareTab.setBackgroundResource(R.drawable.main_bottom_bc1);
			coursewareTab.setTextColor(resources.getColor(R.color.black_gray));
			break;
			
			case R.id.main_viewpage_myfollow:  
			myClassTab.setBackgroundResource(R.drawable.main_bottom_bc1);
			myClassTab.setTextColor(resources.getColor(R.color.black_gray));
			choicenessTab.setBackgroundResource(R.drawable.main_bottom_bc1);					
			choicenessTab.setTextColor(resources.getColor(R.color.black_gray));
			myFollowTab.setBackgroundResource(R.drawable.main_bottom_bc);
			myFollowTab.setTextColor(resources.getColor(R.color.white));	
			coursewareTab.setBackgroundResource(R.drawable.main_bottom_bc1);
			coursewareTab.setTextColor(resources.getColor(R.color.black_gray));
			break;
			
			case R.id.main_viewpage_courseware:  
			myClassTab.setBackgroundResource(R.drawable.main_bottom_bc1);
			myClassTab.setTextColor(resources.getColor(R.color.black_gray));
			choicenessTab.setBackgroundResource(R.drawable.main_bottom_bc1);					
			choicenessTab.setTextColor(resources.getColor(R.color.black_gray));
			myFollowTab.setBackgroundResource(R.drawable.main_bottom_bc1);
			myFollowTab.setTextColor(resources.getColor(R.color.black_gray));	
			coursewareTab.setBackgroundResource(R.drawable.main_bottom_bc);
			coursewareTab.setTextColor(resources.getColor(R.color.white));
			break;
			
			default:
			break;
		}
	}
	
	
	

	/**
	 * Always false, so MainFragment's canAttach never removes the pager and falls through to its
	 * drawer check.
	 */
	@Override
	public boolean canAttach() {
		return false;
	}
	
	public void setTabFlag(boolean b) {
		this.tabFlag = b;		
	}
}
