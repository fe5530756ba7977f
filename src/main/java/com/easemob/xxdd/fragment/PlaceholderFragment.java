/*
 * An empty support fragment: canAttach returns false, fragmentManager returns null and onTouch
 * returns false, so touches are not consumed.
 */
package com.easemob.xxdd.fragment;

import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;

public class PlaceholderFragment extends BaseSupportOperationFragment {
	@Override
	public boolean canAttach() {
		return false;
	}

	@Override
	protected FragmentManager fragmentManager() {
		return null;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

}
