/*
 * Keeps MainPagerFragment's tab highlight in step with the pager by mapping the selected page
 * index to its tab view id; scroll callbacks do nothing.
 */
package com.easemob.xxdd.fragment;

import android.support.v4.view.ViewPager;

import com.easemob.xxdd.R;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {

	final MainPagerFragment pagerFragment;
	
	TabPageChangeListener(MainPagerFragment pagerFragment){
		this.pagerFragment = pagerFragment;
	}
	public void onPageScrollStateChanged(int arg0) {
		
	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	/**
	 * Indices outside 0 to 3 match no case and change nothing; unlike a tab click, a swipe never
	 * calls refreshCurrentTab.
	 */
	public void onPageSelected(int pageIndex) {
		switch (pageIndex) {
	    case 0:
	    	pagerFragment.selectTab(R.id.main_viewpage_myclass);
	        break;
	    case 1:
	    	pagerFragment.selectTab(R.id.main_viewpage_choiseness);
	        break;
	    case 2:
	    	pagerFragment.selectTab(R.id.main_viewpage_myfollow);
	        break;
	    case 3:
	    	pagerFragment.selectTab(R.id.main_viewpage_courseware);
	        break;
		}
	}

}
