/*
 * Timer task that opens LoginActivity and then finishes WelcomeActivity, so going back cannot
 * return to the splash screen.
 */
package com.easemob.xxdd.activity;

import android.content.Intent;

import java.util.TimerTask;

class GoToLoginTask extends TimerTask {

		final WelcomeActivity activity;

		GoToLoginTask(WelcomeActivity a ) {
			this.activity = a ; 
		}
		public void run() {
			
			activity.startActivity(new Intent().setClass(activity.context,
					LoginActivity.class));
			activity.finish();
		}
}
