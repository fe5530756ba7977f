/*
 * Selects tab 1: it records selectedTab 1 so onStop2 can restore it, marks the first title text
 * orange and the other two green, and shows purchasedFragment, the mode 3 list for the room in
 * targetId.
 */
package com.easemob.xxdd.fragment;

import android.view.View;

import com.easemob.xxdd.R;

class FirstTabClickListener implements View.OnClickListener {
	final CoursewareTabFragment owner;
	FirstTabClickListener(CoursewareTabFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.selectedTab = 1;
		owner.titleLayout.textView.setBackgroundColor(owner.activity.resources.getColor(R.color.orange));
		owner.titleLayout.textView2.setBackgroundColor(owner.activity.resources.getColor(R.color.green_authorization));
		owner.titleLayout.textView3.setBackgroundColor(owner.activity.resources.getColor(R.color.green_authorization));
		owner.replaceFragment(owner.purchasedFragment, R.id.courwarese_fl);
	}
}
