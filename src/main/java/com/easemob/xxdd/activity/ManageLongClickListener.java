package com.easemob.xxdd.activity;

import android.view.View;

class ManageLongClickListener implements View.OnLongClickListener {
	final ManageActivity activity;
	ManageLongClickListener(ManageActivity a) {
		this.activity = a;
	}
	/**
	 * Returning true consumes every long press on the web page, so no default action runs.
	 */
	public boolean onLongClick(View v) {
		return true;
	}
}
