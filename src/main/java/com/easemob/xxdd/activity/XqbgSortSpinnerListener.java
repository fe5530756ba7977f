/*
 * Spinner listener that reads the chosen item's text, maps it through XqbgActivity.rooms and
 * reloads items for userId with the result.
 */
package com.easemob.xxdd.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class XqbgSortSpinnerListener implements AdapterView.OnItemSelectedListener {
	
	final XqbgActivity activity ; 
	 
	XqbgSortSpinnerListener(XqbgActivity b ) {
		activity =b ; 
	}
	
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The displayed text is the lookup key, so it must match a rooms key exactly.
		String grade = ((TextView) view).getText().toString();

		activity.loadItems(activity.userId, activity.rooms.get(grade));

	}

	public void onNothingSelected(AdapterView<?> parent) {

	}
}
