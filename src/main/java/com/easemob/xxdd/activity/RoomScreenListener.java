/*
 * Screen-state callbacks for the room screen. When the user unlocks the device it stops the screen
 * observer and finishes the activity; screen-on and screen-off events are only logged.
 */
package com.easemob.xxdd.activity;

import android.util.Log;

import com.easemob.xxdd.config.RoomStatusFetcher.ScreenStateListener;

class RoomScreenListener implements ScreenStateListener {
    final RoomMainActivity roomActivity;

	RoomScreenListener(RoomMainActivity roomMainActivity) {
		this.roomActivity = roomMainActivity;
	}

	@Override
	public void onUserPresent() {
		roomActivity.screenObserver.stop();
		roomActivity.finish();
		Log.e("onUserPresent", "onUserPresent");
	}

	@Override
	public void onScreenOn() {
		Log.e("onScreenOn", "onScreenOn");
	}

	@Override
	public void onScreenOff() {
		Log.e("onScreenOff", "onScreenOff");
	}
}
