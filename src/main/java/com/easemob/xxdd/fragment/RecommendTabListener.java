/*
 * Click handler for the "推荐课件" tab of CoursewareListFragment. It swaps the two tab colours so this
 * tab is orange and puts the recommended pane back in the container.
 */
package com.easemob.xxdd.fragment;

import android.view.View;

import com.easemob.xxdd.R;

class RecommendTabListener implements View.OnClickListener {
	final CoursewareListFragment fragment;

	RecommendTabListener(CoursewareListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// onStop2 reads this value to replay the recommended-tab click when the title bar is
		// rebuilt.
		fragment.selectedTab = 1;
		fragment.titleLayout.textView.setBackgroundColor(fragment.activity.resources
				.getColor(R.color.orange));
		fragment.titleLayout.textView2.setBackgroundColor(fragment.activity.resources
				.getColor(R.color.green_authorization));
		fragment.replaceFragment(fragment.recommendFragment, R.id.courwarese_fl);
	}
}
