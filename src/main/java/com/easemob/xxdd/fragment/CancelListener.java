/*
 * Closes the non-cancelable delete dialog built in CoursewareListFragment2 without touching the
 * list when its cancel button is pressed.
 */
package com.easemob.xxdd.fragment;

import android.app.AlertDialog;
import android.view.View;

class CancelListener implements View.OnClickListener {
	final CoursewareListFragment2 owner;

	private final AlertDialog dialog;

	CancelListener(CoursewareListFragment2 owner, AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
