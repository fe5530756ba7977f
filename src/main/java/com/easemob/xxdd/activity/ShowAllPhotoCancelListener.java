/*
 * Click handler that makes ShowAllPhoto's finish button unclickable and then closes the screen.
 */
package com.easemob.xxdd.activity;

import android.view.View;

class ShowAllPhotoCancelListener implements View.OnClickListener {

	final ShowAllPhoto activity ; 
	
	ShowAllPhotoCancelListener(ShowAllPhoto a ) {
		activity = a ; 
	}
	public void onClick(View v) {
		
		activity.finishButton.setClickable(false);
		activity.finish();
	}
}
