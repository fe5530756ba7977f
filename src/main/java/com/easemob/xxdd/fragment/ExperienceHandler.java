package com.easemob.xxdd.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Message handler for ExperienceFragment that drops every message once the fragment is no longer
 * added. Message 1 clears the activity's fragments and rebuilds its room layout. Message 2 sets
 * the header text and button listeners according to openStatus, with "0" selecting modeOpen and
 * "1" selecting modePrivate and hiding the appointment layout. The no-argument Handler constructor
 * binds to the looper of the thread that creates it.
 */
class ExperienceHandler extends Handler {

	ExperienceFragment fragment;
	ExperienceHandler(ExperienceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!fragment.isAdded())
			return;
		switch (msg.what) {
		case 1:
			fragment.activity.removeAllFragment();
			fragment.activity.initRoomLayout();
			break;
		case 2:
			// An openStatus other than "0" or "1" leaves the screen unchanged for message 2.
			if (fragment.openStatus.equals("0")) {
				fragment.setHeader("1豆畅学", "立即体验");
				fragment.textLayout.setVisibility(View.VISIBLE);
				fragment.experienceFlag = ExperienceFragment.modeOpen;
				fragment.joinButton.setOnClickListener(fragment);
				fragment.gotoClassButton.setOnClickListener(fragment);
			} else if (fragment.openStatus.equals("1")) {
				if (fragment.appointmentLayout.getVisibility() == View.VISIBLE) {
					fragment.appointmentLayout
							.setVisibility(View.GONE);
				}
				fragment.textLayout.setVisibility(View.VISIBLE);
				fragment.setHeader("加入课程", "立即参加");
				fragment.experienceFlag = ExperienceFragment.modePrivate;
				fragment.joinButton.setOnClickListener(fragment);
				fragment.gotoClassButton.setOnClickListener(fragment);
			}
			break;
		}
	}
}
