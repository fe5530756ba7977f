/*
 * Hosts an announcement list and its detail pages in one container, R.id.announcement_fl. onCreate
 * adds the list fragment, and showAnnouncement stacks a detail fragment over it with no back stack
 * entry. So the two back methods and the hardware back key decide by hand what happens: the list
 * on top finishes the activity, and any other fragment is removed.
 */
package com.easemob.xxdd.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.fragment.AnnouncementFragment;
import com.easemob.xxdd.fragment.AnnouncementInfoFragment;
import com.easemob.xxdd.model.data.AnnouncementData;

public class AnnouncementActivity extends BaseActivity {

	private FragmentManager fragmentManager;

	private TextView titleView;
	private AnnouncementFragment listFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xxdd_announcement_layout);

		titleView = (TextView) findViewById(R.id.announcement_title_tv);

		fragmentManager = getSupportFragmentManager();
		listFragment = new AnnouncementFragment();
		fragmentManager
				.beginTransaction()
				.add(R.id.announcement_fl, listFragment)
				.commitAllowingStateLoss();
	}

	public void back(View view) {
		// findFragmentById gives the fragment most recently added to the container. With one
		// detail page shown, a first back removes it and a second back finishes.
		Fragment fragment = fragmentManager
				.findFragmentById(R.id.announcement_fl);
		if (fragment instanceof AnnouncementFragment) {
			this.finish();
		} else {
			fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
		}
	}

	/**
	 * Same logic as back(View), for callers that have no view, such as onKeyDown.
	 */
	public void back() {
		Fragment fragment = fragmentManager
				.findFragmentById(R.id.announcement_fl);
		if (fragment instanceof AnnouncementFragment) {
			this.finish();
		} else {
			fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
		}
	}

	public void setTitleText(String titleStr) {
		titleView.setText(titleStr);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 makes a held key act once, instead of removing several pages.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) { 
			this.back();
		}
		// Back is always reported as handled, so the system never finishes the activity past an
		// open detail page. Other keys go to super.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	public void showAnnouncement(AnnouncementData data) {
		AnnouncementInfoFragment fragment = new AnnouncementInfoFragment();
		fragment.setAnnouncement(data);
		fragmentManager.beginTransaction()
				.add(R.id.announcement_fl, fragment)
				.commitAllowingStateLoss();
	}
}
