/*
 * Spinner listener that empties XqbgActivity.rooms, then shows the parent view for position 0 or
 * loads the child spinner for any other position.
 */
package com.easemob.xxdd.activity;

import android.view.View;
import android.widget.AdapterView;

class XqbgModeSpinnerListener implements AdapterView.OnItemSelectedListener {
	final XqbgActivity activity; 
	
	XqbgModeSpinnerListener(XqbgActivity b) {
	  activity = b ; 	
	}
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if (position == 0) {
			activity.rooms.clear();
			activity.showParentView();
		} else {
			activity.rooms.clear();
			activity.loadChildSpinner();
		}
	
	}

	public void onNothingSelected(AdapterView<?> parent) {

	}
}
