/*
 * Counterpart of the first-tab handler for the second tab: it records tab 2, swaps the orange and
 * green colours of the two tab views, and shows lessonFragment in my_follow_fl.
 */
package com.easemob.xxdd.fragment;

import android.view.View;

import com.easemob.xxdd.R;

class LessonTabClickListener implements View.OnClickListener {

	final MyFollowFragment2 owner;

	LessonTabClickListener(MyFollowFragment2 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {

		owner.tabIndex = 2;
		owner.titleLayout.textView.setBackgroundColor(owner.activity.resources
				.getColor(R.color.green_authorization));
		owner.titleLayout.textView2.setBackgroundColor(owner.activity.resources
				.getColor(R.color.orange));
		owner.replaceFragment(owner.lessonFragment, R.id.my_follow_fl);

	}

}
