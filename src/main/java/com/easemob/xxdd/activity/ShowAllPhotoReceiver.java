/*
 * Broadcast receiver that refreshes ShowAllPhoto's grid adapter on every intent it receives,
 * ignoring the intent's action and extras.
 */
package com.easemob.xxdd.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ShowAllPhotoReceiver extends BroadcastReceiver {
	final ShowAllPhoto activity  ; 
	
	ShowAllPhotoReceiver(ShowAllPhoto a ) {
		activity = a ; 
	}
	public void onReceive(Context context, Intent intent) {

	
		activity.adapter.notifyDataSetChanged();
	}

}
