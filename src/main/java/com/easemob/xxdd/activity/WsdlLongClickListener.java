/*
 * Long-press handler that returns true, consuming the press so no default long-press behaviour
 * follows.
 */
package com.easemob.xxdd.activity;

import android.view.View;

class WsdlLongClickListener implements View.OnLongClickListener {
	final WsdlActivity activity ; 
	WsdlLongClickListener(WsdlActivity a) {
		activity = a ; 
	}
	public boolean onLongClick(View v) {
		return true;
	}
}
