/*
 * Click handler that closes the full-size preview by setting SendPicActivity's static detail
 * layout and detail image to GONE.
 */
package com.easemob.xxdd.activity;

import android.view.View;

class HidePanelListener implements View.OnClickListener {
  
	final  SendPicActivity  activity  ;
	
	 HidePanelListener(SendPicActivity b) {
		activity = b ; 
	 }

	public void onClick(View view) {

		SendPicActivity.detailLayout.setVisibility(View.GONE);
		SendPicActivity.detailImage.setVisibility(View.GONE);
	}
}
