/*
 * Long-press handler that consumes every long press by returning true and does nothing else.
 */
package com.easemob.xxdd.activity;

import android.view.View;

class TxLongClickListener implements View.OnLongClickListener {
	final TxActivity activity;

	TxLongClickListener(TxActivity a) {
		this.activity = a;
	}

	public boolean onLongClick(View v) {
		return true;
	}
}
