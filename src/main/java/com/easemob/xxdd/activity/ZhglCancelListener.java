/*
 * Click handler for the account dialog's cancel button. It cancels the dialog, which fires any
 * cancel listener, and deletes nothing.
 */
package com.easemob.xxdd.activity;

import android.app.AlertDialog;
import android.view.View;

class ZhglCancelListener implements View.OnClickListener {
	
	final ZhglActivity activity ; 
	private final AlertDialog dialog ;  
	
	ZhglCancelListener(ZhglActivity a,AlertDialog  d) {
		activity = a ; 
		dialog = d ; 
	}
	public void onClick(View v) {
		dialog.cancel();
	}

}
