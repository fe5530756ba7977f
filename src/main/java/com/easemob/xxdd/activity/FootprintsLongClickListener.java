/*
 * Swallows every long click by returning true, so the view it is attached to takes no default
 * long-press action.
 */
package com.easemob.xxdd.activity;

import android.view.View;
import android.view.View.OnLongClickListener;

class FootprintsLongClickListener implements OnLongClickListener {

	FootprintsLongClickListener(FootprintsActivity footprintsActivity) {
		activity = footprintsActivity;
	}

	@Override
	public boolean onLongClick(View v) {

		return true;

	}

	final FootprintsActivity activity;

}
