/*
 * Support-library base requiring each subclass to supply the fragment manager its nested
 * transactions use.
 */
package com.easemob.xxdd.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

public abstract class BaseSupportFragment extends Fragment implements View.OnTouchListener {
	protected abstract FragmentManager fragmentManager();
}
