/*
 * Base for dialog fragments in the room screens: it applies a frameless custom dialog style, makes
 * the root view swallow every touch, and answers the holder and view queries with empty defaults
 * that subclasses override.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.easemob.xxdd.R;
import com.easemob.xxdd.callback.MessageHandler;
import com.easemob.xxdd.interfacelist.IViewController;

public abstract class BaseDialogFragment extends DialogFragment implements
		View.OnTouchListener, RoomHolder, MessageHandler, IView {

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run here in onCreate, before the framework builds the dialog, or the frameless
		// style and theme are not applied.
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CustomDialog);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Consuming every event keeps touches on the dialog's root view from passing on to views
		// behind it.
		return true;
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public MessageHandler getRoomInfo() {
		// Defaults are no handler, no controller, mode 0 and type 0.
		return null;
	}

	@Override
	public int getMode() {
		return 0;
	}

	@Override
	public IViewController getController() {
		return null;
	}

	@Override
	public int getType() {
		return 0;
	}

	public static interface ProgressListener {

		public void onSeek(int progress);

		public void onStep(int progress);
	}
}
