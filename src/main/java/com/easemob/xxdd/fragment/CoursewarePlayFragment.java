/*
 * A fragment that only inflates the courseware play layout: it consumes every touch, returns false
 * from handleMessage and hands the base class its child fragment manager.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.easemob.xxdd.R;

/**
 * 执行课件操作的fragment
 */
public class CoursewarePlayFragment extends BaseOperationFragment {
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * Returning true consumes the touch so it goes no further.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

	@Override
	protected FragmentManager fragmentManager() {
		return getChildFragmentManager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.coursewae_play_layout, null);
		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
}
