/*
 * Hosts the main screen: a title bar, a left drawer holding DrawerChildFragment, and a content
 * container that starts with MainPagerFragment and can have search or courseware fragments added
 * over it. onAttach must run before onCreateView, since it stores the MainActivity2 and creates
 * the drawer fragment that onCreateView places. onCreateView then wires the title buttons, drawer,
 * pager, popup window and avatar loading. The popup fields are package-private so the popup
 * listener classes can dismiss it, and canAttach lets a caller unwind the topmost added child or
 * the open drawer one step at a time.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.MainActivity2;
import com.easemob.xxdd.activity.SearchActivity;
import com.easemob.xxdd.api.UserApi;
import com.easemob.xxdd.config.ServiceManager;
import com.easemob.xxdd.model.data.MyInfoData;
import com.easemob.xxdd.util.ScreenUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends BaseSupportOperationFragment implements OnClickListener{
	private MainPagerFragment mainPagerFragment;
	private DrawerLayout drawerLayout;
	/**
	 * Created in onAttach, before any view exists, and placed into the drawer container in
	 * onCreateView.
	 */
	DrawerChildFragment drawerFragment;
	
	MainActivity2 activity;
	
	private ImageView userImage;
	private ImageView searchImage;
	
	private RelativeLayout titleCenter;
	
	/**
	 * Both set by initPopupWindow; the listeners dismiss popupWindow and clear the animation that
	 * showPopupWindow starts on popupLayout.
	 */
	LinearLayout popupLayout;
	PopupWindow popupWindow;
	
	/**
	 * While true, the user image removes the child in the main container instead of toggling the
	 * drawer.
	 */
	boolean menuShown = false;

	public static final int REQUEST_TAKE_PHOTO = 1;
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
	
	/**
	 * Rebuilt on each view creation. The background drawable together with focusable and
	 * outside-touchable lets a touch outside the window dismiss it, and a tap on the layout's
	 * parent view dismisses it too.
	 */
	public void initPopupWindow(){
		View view = LayoutInflater.from(activity).inflate(R.layout.item_popupwindows, null);
		popupLayout = (LinearLayout)view.findViewById(R.id.ll_popup);
		popupWindow = new PopupWindow(activity);
		popupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);  
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_transparent));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(view);
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button bt1 = (Button) view
				.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) view
				.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);
		parent.setOnClickListener(new DismissPopupListener(this));
		bt1.setOnClickListener(new PopupCameraListener(this));
		bt2.setOnClickListener(new PopupPhotoListener(this));
		bt3.setOnClickListener(new PopupCancelListener(this));
	}
	
	public void openCamera(){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Started through the activity, so the result arrives in the activity's onActivityResult
		// with REQUEST_TAKE_PHOTO.
		activity.startActivityForResult(intent, MainFragment.REQUEST_TAKE_PHOTO);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException under any other activity type; later code needs it
		// for setTopViews, setPendingData and showExitDialog.
		this.activity = (MainActivity2) activity;
		drawerFragment = new DrawerChildFragment();
		drawerFragment.setTargetFragment(this, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view;
		// Both layouts must define every id looked up below, or findViewById returns null and the
		// calls that follow fail.
		if(ServiceManager.getInstance().isTablet(activity)){
			view = inflater.inflate(R.layout.main_fragment_layout, null);
		}else{
			view = inflater.inflate(R.layout.main_fragment_layout_phone, null);
		}
		
		userImage = (ImageView) view.findViewById(R.id.main_fragment_title_user_image);
		searchImage = (ImageView) view.findViewById(R.id.main_fragment_title_search_image);
		titleCenter = (RelativeLayout) view.findViewById(R.id.main_fargment_title_center_fl);
		activity.setTopViews(userImage, searchImage, titleCenter);
		searchImage.setOnClickListener(this);
		userImage.setOnClickListener(this);
		
		drawerLayout = (DrawerLayout) view.findViewById(R.id.main_fragment_dl);
		// Locked closed so a swipe cannot open the drawer; it opens only through toggleDrawer.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		drawerLayout.setDrawerListener(new DrawerListenerImpl(this));
		replaceFragment(drawerFragment, R.id.main_fragment_dl_child);
		
		mainPagerFragment = new MainPagerFragment();
		mainPagerFragment.setTargetFragment(this, 0);
		replaceFragment(mainPagerFragment, R.id.main_fragment_fl);
		
		initPopupWindow();
		loadUserImage();
		return view;
	}

	@Override
	protected FragmentManager fragmentManager() {
		return getChildFragmentManager();
	}
	
	// Loads the user's profile by ticket and hands the avatar URL to the activity
	private void loadUserImage(){
		String ticketId = activity.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("ticketId", "");
		JSONObject useData = UserApi.loginByTicket(ticketId, PublicApplication.getInstance());
		// A null response or one without a body leaves the avatar URL unset.
		if (useData != null && useData.has("body")) {
			try {
				MyInfoData myInfoData = JSON.parseObject(useData.getString("body"), MyInfoData.class);
				if(myInfoData != null){
					// For example, a uds_ip value B and imagePath p.png give B/upload/p.png.
					String url = activity.getString(R.string.uds_ip)+"/upload/"+myInfoData.imagePath;
					activity.setPendingData(url);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.main_fragment_title_search_image) {
			// On the courseware tab the search opens inside this fragment
			if(mainPagerFragment.getViewPager().getCurrentItem() == MainPagerFragment.TAB_COURSEWARE){
				CourseSearchFragment searchFragment = new CourseSearchFragment();
				searchFragment.setTargetFragment(this, 0);
				addFragment(searchFragment, R.id.main_fragment_fl);
			}else{
				openSearch();
			}
		} else if(v.getId() == R.id.main_fragment_title_user_image){
			if(menuShown){
				removeFragment(R.id.main_fragment_fl);
			}else{
				toggleDrawer();
			}
		}
	}
	
	private void toggleDrawer(){
		if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
			drawerLayout.closeDrawer(Gravity.LEFT);
		} else {
			// Drawer contents are reloaded before each opening, not on close.
			drawerFragment.loadInfo();
			drawerLayout.openDrawer(Gravity.LEFT);
		}
	}
	
	private void openSearch(){
		Intent intent = new Intent();
		intent.setClass(activity, SearchActivity.class);
		startActivity(intent);
	}
	

	
	public void refreshChildFragment(){
		mainPagerFragment.refreshCurrentTab();
	}

	@Override
	public boolean canAttach() {
		// Undoes at most one layer and reports whether it did. A child in the main container whose
		// canAttach is true is removed first; otherwise an open drawer is closed.
		// MainPagerFragment always answers false, so with only the pager shown the result depends
		// on the drawer alone.
		boolean can = false;
		Fragment child = fragmentManager().findFragmentById(R.id.main_fragment_fl);
		if(child instanceof BaseSupportOperationFragment && ((BaseSupportOperationFragment)child).canAttach()){
			can = true;
			removeFragment(R.id.main_fragment_fl);
		}else if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
			can = true;
			drawerLayout.closeDrawer(Gravity.LEFT);
		}
		return can;
	}
	
	public void goHome(){
		// Skips the dialog when called before onAttach has set the activity.
		if(activity != null)
			activity.showExitDialog();
	}

	public void closeDrawer(){
		if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
			drawerLayout.closeDrawer(Gravity.LEFT);
		}
	}
	
	/**
	 * Needs initPopupWindow to have run and the view to exist, since the window is anchored at the
	 * bottom of getView().
	 */
	public void showPopupWindow(){
		popupLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.activity_translate_in));
		popupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * The added fragment covers the pager until canAttach, or the user image while menuShown,
	 * removes it.
	 */
	public void showPhotoPreview(String cid){
		CoursewareTabFragment fragment = new CoursewareTabFragment();
		fragment.setTargetFragment(this, 0);
		fragment.setTargetId(cid);
		addFragment(fragment, R.id.main_fragment_fl);
	}
	
	public boolean isMainPagerShown(){
		// findFragmentById returns the most recently added fragment in the container, so this is
		// false while any overlay is on top.
		return fragmentManager().findFragmentById(R.id.main_fragment_fl) instanceof MainPagerFragment;
	}

	
	public void setMenuShown(boolean menuShown) {
		this.menuShown = menuShown;
	}

	/**
	 * Sets the title bar's height and the user image's width and height, both given in dp.
	 */
	public static void reSetUserImageViewDisplay(ViewGroup titleBar, int titleHeightDp, ImageView userImage, int imageDp) {
		// The title bar only changes height; the image height copies the converted width, so the
		// image stays square.
		ViewGroup.LayoutParams titleParams = titleBar.getLayoutParams();
		titleParams.height = ScreenUtils.dip2px(userImage.getContext(), titleHeightDp);
		titleBar.setLayoutParams(titleParams);
		ViewGroup.LayoutParams imageParams = userImage.getLayoutParams();
		imageParams.width = ScreenUtils.dip2px(userImage.getContext(), imageDp);
		imageParams.height = imageParams.width;
		userImage.setLayoutParams(imageParams);
	}
}
