/*
 * Concrete dialog fragment that keeps the base defaults. Its onCreateView defers to the framework,
 * which inflates nothing, so the dialog shows no content of its own.
 */
package com.easemob.xxdd.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.easemob.xxdd.callback.MessageHandler;

public class SimpleDialogFragment extends BaseDialogFragment {
	
	@Override
	public MessageHandler getRoomInfo() {
		return null;
	}

	@Override
	public int getMode() {
		return 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
}
