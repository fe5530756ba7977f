/*
 * Turns a list of DistrictModel entries into their names, in list order, and hands that array to
 * ScrollerPicker's String[] setData; an empty list gives an empty wheel.
 */
package com.easemob.xxdd.view;

import android.content.Context;
import android.util.AttributeSet;

import com.easemob.xxdd.whereview.DistrictModel;

import java.util.List;

/**
 * ScrollerPicker over district names.
 */
public class ScrollerDistrictPicker extends ScrollerPicker {
	public ScrollerDistrictPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(List<DistrictModel> list) {
		String[] names = new String[list.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = list.get(i).getName();
		}
		setData(names);
	}
}
