/*
 * Spinner listener that maps the chosen grade text back to its index in WdhzActivity.grades, then
 * selects the matching entry in the level spinner using getLevelIndex.
 */
package com.easemob.xxdd.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class WdhzSpinnerSelectListener implements AdapterView.OnItemSelectedListener {
	final WdhzActivity activity;

	WdhzSpinnerSelectListener(WdhzActivity a) {
		this.activity = a ; 
	}
	
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
		
		String grade = ((TextView) view).getText() .toString();
			// The first exact match wins. Text that is not found leaves gradeIndex at its previous
			// value.
			for (int i = 0; i < activity.grades.length; i++) {
				if (activity.grades[i].equals(grade)) {
					activity.gradeIndex= i;
					break;
				}
			}
			activity.levelSpinner.setSelection(activity.getLevelIndex());
	}
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
}
