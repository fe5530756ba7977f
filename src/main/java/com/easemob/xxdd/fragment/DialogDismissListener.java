/*
 * Click handler that only dismisses the given AlertDialog; RoomRecommendFragment attaches it to
 * the cancel button of its room-switch confirmation dialog.
 */
package com.easemob.xxdd.fragment;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
	private final AlertDialog dialog;
	final RoomRecommendFragment roomRecommendFragment;

	DialogDismissListener(RoomRecommendFragment roomRecommendFragment, AlertDialog dialog) {
		this.roomRecommendFragment = roomRecommendFragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
