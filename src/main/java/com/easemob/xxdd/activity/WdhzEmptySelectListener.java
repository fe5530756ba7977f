/*
 * Spinner selection listener whose two callbacks are both empty, so selecting an item or clearing
 * the selection has no effect.
 */
package com.easemob.xxdd.activity;

import android.view.View;
import android.widget.AdapterView;

class WdhzEmptySelectListener implements AdapterView.OnItemSelectedListener {
final WdhzActivity activity ; 

WdhzEmptySelectListener (WdhzActivity a ) {
	activity = a ;
}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,	long id) {
		
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
