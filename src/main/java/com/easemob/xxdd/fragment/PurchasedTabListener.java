/*
 * Click handler for the "我买的" tab of CoursewareListFragment. It swaps the two tab colours so this
 * tab is orange and replaces the container content with the purchased pane.
 */
package com.easemob.xxdd.fragment;

import android.view.View;

import com.easemob.xxdd.R;

class PurchasedTabListener implements View.OnClickListener {
	final CoursewareListFragment fragment;

	PurchasedTabListener(CoursewareListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// onStop2 reads this value to replay the purchased-tab click when the title bar is
		// rebuilt.
		fragment.selectedTab = 2;
		fragment.titleLayout.textView.setBackgroundColor(fragment.activity.resources
				.getColor(R.color.green_authorization));
		fragment.titleLayout.textView2.setBackgroundColor(fragment.activity.resources
				.getColor(R.color.orange));
		fragment.replaceFragment(fragment.purchasedFragment, R.id.courwarese_fl);
	}
}
