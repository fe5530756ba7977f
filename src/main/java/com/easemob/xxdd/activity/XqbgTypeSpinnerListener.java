/*
 * Spinner listener that maps the chosen item's text through XqbgActivity.rooms and reloads items
 * with that value and selectedId.
 */
package com.easemob.xxdd.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class XqbgTypeSpinnerListener implements AdapterView.OnItemSelectedListener {
	final XqbgActivity activity; 
	XqbgTypeSpinnerListener (XqbgActivity a ) {
		activity = a ; 
	}
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The lookup uses the displayed text rather than the position, so labels must match the
		// rooms keys.
		String room = ((TextView) view).getText().toString();
		activity.loadItems(activity.rooms .get(room), activity.selectedId);

	}

	public void onNothingSelected(AdapterView<?> parent) {

	}
}
