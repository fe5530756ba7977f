/*
 * Click handler for the first title tab of MyFollowFragment2: it records tab 1, colours this tab
 * orange and the other green, and swaps followFragment into my_follow_fl.
 */
package com.easemob.xxdd.fragment;

import android.view.View;

import com.easemob.xxdd.R;

class FollowTabClickListener implements View.OnClickListener {
	
	final MyFollowFragment2 owner;

	FollowTabClickListener(MyFollowFragment2 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.tabIndex = 1;
		owner.titleLayout.textView.setBackgroundColor(owner.activity.resources
				.getColor(R.color.orange));
		owner.titleLayout.textView2.setBackgroundColor(owner.activity.resources
				.getColor(R.color.green_authorization));
		owner.replaceFragment(owner.followFragment, R.id.my_follow_fl);

	}
}
