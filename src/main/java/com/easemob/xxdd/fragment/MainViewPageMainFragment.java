/*
 * Hosts a four-page pager whose four text labels act as its tab strip. Tapping a label moves the
 * pager, and a swipe fires onPageSelected; both paths end in changeBottomTitle, so the label for
 * the page in view is the highlighted one. The adapter creates each page fragment with this
 * fragment as its target and records every page it creates or reattaches in list. initTitle reads
 * list so the current page can set up the title bar through InitTitle. Pager pages live in the
 * child fragment manager, and res must be set in onAttach before any label is highlighted.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.interfacelist.InitTitle;
import com.easemob.xxdd.view.MyViewPage;

public class MainViewPageMainFragment extends BaseOprationFragmentV4 implements View.OnClickListener{

	/**
	 * The four tab labels, in page order 0 to 3; each registers this fragment as its click
	 * listener in onCreateView.
	 */
	private TextView mMainViewpageMyClass,mMainViewpageChoiseness,mMainViewpageMyFollow,mMainViewpageCourseware;

	private MyViewPage mViewPage;
	/**
	 * Filled from getItem and instantiateItem and keyed by page position. A position whose page has
	 * not been instantiated yet reads back as null here.
	 */
	private SparseArrayCompat<Fragment> list = new SparseArrayCompat<Fragment>();

	/**
	 * Built in initViewPage over the child fragment manager, so the page fragments belong to this
	 * fragment rather than to the activity.
	 */
	private MainFragmentViewPageAdapter mAdapter;
	//页数
	private int mPageTabCount = 4;
	//当前页位置
	private int mNowCurrentItem = 0;
	
	//page页的第一页
	public static final int MAIN_PAGE_TAB_MYCLASSFRAGMENT = 0;
	//page页的第二页
	public static final int MAIN_PAGE_TAB_CHOISENESSFRAGMENT = 1;
	//page页的第三页
	public static final int MAIN_PAGE_TAB_MYFOLLOWFRAGMENT = 2;
	//page页的第四页
	public static final int MAIN_PAGE_TAB_COURWAREFRAGMENT = 3;
	
	/**
	 * Stored by setUserIsTeacher; nothing in this class reads it.
	 */
	public boolean IsTeacher = false;
	
	/**
	 * Taken from the activity in onAttach; changeBottomTitle reads its colors through it, so it
	 * must be set before any label change.
	 */
	private Resources res;
	
	@Override
	protected FragmentManager getAvailFragmentManager() {
		return getChildFragmentManager();
	}
	
	public MyViewPage getmViewPage() {
		return mViewPage;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		res = activity.getResources();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
	
		// Inflated with a null parent, so the root layout parameters from the XML are not resolved
		// against the container.
		View roomView = inflater.inflate(R.layout.main_viewpage_main_fl_layout, null);
		mViewPage = (MyViewPage) roomView.findViewById(R.id.main_viewpage_viewpage);

		mMainViewpageMyClass = (TextView) roomView.findViewById(R.id.main_viewpage_myclass);
		mMainViewpageChoiseness = (TextView) roomView.findViewById(R.id.main_viewpage_choiseness);
		mMainViewpageMyFollow = (TextView) roomView.findViewById(R.id.main_viewpage_myfollow);
		mMainViewpageCourseware = (TextView) roomView.findViewById(R.id.main_viewpage_courseware);
		mMainViewpageMyClass.setOnClickListener(this);
		mMainViewpageChoiseness.setOnClickListener(this);
		mMainViewpageMyFollow.setOnClickListener(this);
		mMainViewpageCourseware.setOnClickListener(this);
		// With four pages, a limit of 3 keeps every page within reach of the current one, so no
		// page is detached while moving between tabs.
		mViewPage.setOffscreenPageLimit(3);
		initViewPage();
		
		return roomView;
	}
	
	public int getmNowCurrentItem() {
		return mNowCurrentItem;
	}
	
	//初始化viewpage
	private void initViewPage() {
		mAdapter = new MainFragmentViewPageAdapter(getAvailFragmentManager());
		mViewPage.setAdapter(mAdapter);
		// The page-change listener is registered after this call, so it does not run for the
		// initial page.
		mViewPage.setCurrentItem(0);
		mViewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageSelected(int arg0) {

				// Swipes land here: mNowCurrentItem and the highlighted label follow the page, but
				// initTitle is only called from tab clicks and onResume, not from a swipe.
				switch (arg0) {
				case MAIN_PAGE_TAB_MYCLASSFRAGMENT:
					mNowCurrentItem = MAIN_PAGE_TAB_MYCLASSFRAGMENT;
					changeBottomTitle(R.id.main_viewpage_myclass);
					break;
				case MAIN_PAGE_TAB_CHOISENESSFRAGMENT:
					mNowCurrentItem = MAIN_PAGE_TAB_CHOISENESSFRAGMENT;
					changeBottomTitle(R.id.main_viewpage_choiseness);
					break;
				case MAIN_PAGE_TAB_MYFOLLOWFRAGMENT:
					mNowCurrentItem = MAIN_PAGE_TAB_MYFOLLOWFRAGMENT;
					changeBottomTitle(R.id.main_viewpage_myfollow);
					break;
				case MAIN_PAGE_TAB_COURWAREFRAGMENT:
					mNowCurrentItem = MAIN_PAGE_TAB_COURWAREFRAGMENT;
					changeBottomTitle(R.id.main_viewpage_courseware);
					break;
				default:
					break;
				}
				
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}
	

	@Override
	public void onDetach() {
		super.onDetach();
		
	}
	
	@Override
	public void onClick(View v) {
		// Highlights the label, then moves the pager; setCurrentItem fires onPageSelected, which
		// highlights the same label again and updates mNowCurrentItem. For example, tapping
		// myfollow while on page 0 moves to page 2, and initTitle then reads list.get(2).
		switch (v.getId()) {
		case R.id.main_viewpage_myclass:
			changeBottomTitle(R.id.main_viewpage_myclass);
			mViewPage.setCurrentItem(MAIN_PAGE_TAB_MYCLASSFRAGMENT);
			initTitle();
			break;

		case R.id.main_viewpage_choiseness:
			changeBottomTitle(R.id.main_viewpage_choiseness);
			mViewPage.setCurrentItem(MAIN_PAGE_TAB_CHOISENESSFRAGMENT);
			initTitle();
			break;
		case R.id.main_viewpage_myfollow:
			changeBottomTitle(R.id.main_viewpage_myfollow);
			mViewPage.setCurrentItem(MAIN_PAGE_TAB_MYFOLLOWFRAGMENT);
			initTitle();
			break;
		case R.id.main_viewpage_courseware:
			changeBottomTitle(R.id.main_viewpage_courseware);
			mViewPage.setCurrentItem(MAIN_PAGE_TAB_COURWAREFRAGMENT);
			initTitle();
			break;
		default:
			break;
		}
	}
	
	/**
	 * True only when the target is a MainFragment that reports its main pager as shown; with no
	 * target, instanceof is false.
	 */
	public boolean getNowFragment(){
		return getTargetFragment() instanceof MainFragment && ((MainFragment) getTargetFragment()).isMainPagerShown();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The title refresh on resume runs only when getNowFragment passes.
		if(!getNowFragment()){
			return;
		}
		initTitle();
	}

	/**
	 * Calls initCenter, initRight and then initLeft on the current page if it implements
	 * InitTitle; if that position has no entry in list yet, get returns null and nothing is done.
	 */
	public void initTitle() {
		int current = mViewPage.getCurrentItem();
		Fragment fragment = list.get(current);
		if(fragment instanceof InitTitle){
			InitTitle t = (InitTitle) fragment;
			t.initCenter();
			t.initRight();
			t.initLeft();
		}
	}
	
	/**
	 * FragmentPagerAdapter calls getItem only when no fragment exists yet for a position;
	 * otherwise instantiateItem reuses the one the fragment manager already holds, so both methods
	 * write into list.
	 */
	class MainFragmentViewPageAdapter extends FragmentPagerAdapter{

		public MainFragmentViewPageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			switch (position) {
			case MAIN_PAGE_TAB_MYCLASSFRAGMENT:
				fragment = new MyClassFragment();
				fragment.setTargetFragment(MainViewPageMainFragment.this, 0);
				list.put(MAIN_PAGE_TAB_MYCLASSFRAGMENT, fragment);
				break;
			case MAIN_PAGE_TAB_CHOISENESSFRAGMENT:
				fragment = new ChoisenessFragment();
				fragment.setTargetFragment(MainViewPageMainFragment.this, 0);
				list.put(MAIN_PAGE_TAB_CHOISENESSFRAGMENT, fragment);
				break;
			case MAIN_PAGE_TAB_MYFOLLOWFRAGMENT:
				fragment = new MyFollowFragment();
				fragment.setTargetFragment(MainViewPageMainFragment.this, 0);
				list.put(MAIN_PAGE_TAB_MYFOLLOWFRAGMENT, fragment);
				break;
			case MAIN_PAGE_TAB_COURWAREFRAGMENT:
				fragment = new CourwareFragment();
				fragment.setTargetFragment(MainViewPageMainFragment.this, 0);
				list.put(MAIN_PAGE_TAB_COURWAREFRAGMENT, fragment);
				break;
			default:
				break;
			}
			return fragment;
		}
		
		@Override
		public int getCount() {
			return mPageTabCount;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			// Overwrites what getItem stored with the fragment actually attached, which after a
			// state restore is the restored instance rather than a new one.
			list.put(position, fragment);
			return fragment;
		}
		
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

	}
	
	/**
	 * Given a label view id, gives that label the main_bottom_bc background with white text and
	 * the other three main_bottom_bc1 with black text; any other id changes nothing.
	 */
	private void changeBottomTitle(int res_id){
		switch (res_id) {
		case R.id.main_viewpage_myclass:
			mMainViewpageMyClass.setBackgroundResource(R.drawable.main_bottom_bc);
			mMainViewpageMyClass.setTextColor(res.getColor(R.color.white));
			mMainViewpageChoiseness.setBackgroundResource(R.drawable.main_bottom_bc1);
			mMainViewpageChoiseness.setTextColor(res.getColor(R.color.black));
			mMainViewpageMyFollow.setBackgroundResource(R.drawable.main_bottom_bc1);
			mMainViewpageMyFollow.setTextColor(res.getColor(R.color.black));
			mMainViewpageCourseware.setBackgroundResource(R.drawable.main_bottom_bc1);
			mMainViewpageCourseware.setTextColor(res.getColor(R.color.black));
			break;

		case R.id.main_viewpage_choiseness:
			mMainViewpageMyClass.setBackgroundResource(R.drawable.main_bottom_bc1);
			mMainViewpageMyClass.setTextColor(res.getColor(R.color.black));
			mMainViewpageChoiseness.setBackgroundResource(R.drawable.main_bottom_bc);
			mMainViewpageChoiseness.setTextColor(res.getColor(R.color.white));
			mMainViewpageMyFollow.setBackgroundResource(R.drawable.main_bottom_bc1);
			mMainViewpageMyFollow.setTextColor(res.getColor(R.color.black));
			mMainViewpageCourseware.setBackgroundResource(R.drawable.main_bottom_bc1);
			mMainViewpageCourseware.setTextColor(res.getColor(R.color.black));
			break;
		case R.id.main_viewpage_myfollow:
			mMainViewpageMyClass.setBackgroundResource(R.drawable.main_bottom_bc1);
			mMainViewpageMyClass.setTextColor(res.getColor(R.color.black));
			mMainViewpageChoiseness.setBackgroundResource(R.drawable.main_bottom_bc1);
			mMainViewpageChoiseness.setTextColor(res.getColor(R.color.black));
			mMainViewpageMyFollow.setBackgroundResource(R.drawable.main_bottom_bc);
			mMainViewpageMyFollow.setTextColor(res.getColor(R.color.white));
			mMainViewpageCourseware.setBackgroundResource(R.drawable.main_bottom_bc1);
			mMainViewpageCourseware.setTextColor(res.getColor(R.color.black));
			break;
		case R.id.main_viewpage_courseware:
			mMainViewpageMyClass.setBackgroundResource(R.drawable.main_bottom_bc1);
			mMainViewpageMyClass.setTextColor(res.getColor(R.color.black));
			mMainViewpageChoiseness.setBackgroundResource(R.drawable.main_bottom_bc1);
			mMainViewpageChoiseness.setTextColor(res.getColor(R.color.black));
			mMainViewpageMyFollow.setBackgroundResource(R.drawable.main_bottom_bc1);
			mMainViewpageMyFollow.setTextColor(res.getColor(R.color.black));
			mMainViewpageCourseware.setBackgroundResource(R.drawable.main_bottom_bc);
			mMainViewpageCourseware.setTextColor(res.getColor(R.color.white));
			break;
		default:
			break;
		}
	}
	
	public void setUserIsTeacher(boolean isTeacher) {
		IsTeacher = isTeacher ;
	}
	@Override
	public boolean onBackPressed() {
		// Never consumes the back press itself.
		return false;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
