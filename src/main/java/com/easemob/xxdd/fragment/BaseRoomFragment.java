/*
 * Base for room fragments that keeps a typed reference to the hosting RoomMainActivity and returns
 * empty holder defaults.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;

import com.easemob.xxdd.activity.RoomMainActivity;
import com.easemob.xxdd.callback.MessageHandler;

public abstract class BaseRoomFragment extends Fragment implements
View.OnTouchListener, RoomHolder, MessageHandler {
	
	/**
	 * Stays null when the host is any other activity, so callers must not assume it is set.
	 */
	public RoomMainActivity roomActivity;

	@Override
	public MessageHandler getRoomInfo() {
		return null;
	}

	@Override
	public int getMode() {
		return 0;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if(activity instanceof RoomMainActivity){
			roomActivity=(RoomMainActivity)activity;
		}
	}

	
	
}
