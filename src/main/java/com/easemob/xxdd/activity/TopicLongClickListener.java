/*
 * Long-press handler that returns true, consuming the event so no default long-press action runs.
 */
package com.easemob.xxdd.activity;

import android.view.View;

class TopicLongClickListener implements View.OnLongClickListener {
	final TopicActivity activity;

	TopicLongClickListener(TopicActivity a) {
		this.activity = a;
	}

	public boolean onLongClick(View v) {
		return true;
	}
}
