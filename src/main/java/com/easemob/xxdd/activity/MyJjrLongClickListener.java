package com.easemob.xxdd.activity;

import android.view.View;

class MyJjrLongClickListener implements View.OnLongClickListener {
	final MyJjrActivity activity;
	MyJjrLongClickListener(MyJjrActivity a) {
		this.activity = a;
	}
	/**
	 * Returning true consumes every long press on the web page, so no default action runs.
	 */
	public boolean onLongClick(View v) {
		return true;
	}
}
