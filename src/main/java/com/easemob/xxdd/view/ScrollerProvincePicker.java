/*
 * Turns a list of ProvinceModel entries into their names, in list order, and hands that array to
 * ScrollerPicker's String[] setData; an empty list gives an empty wheel.
 */
package com.easemob.xxdd.view;

import android.content.Context;
import android.util.AttributeSet;

import com.easemob.xxdd.whereview.ProvinceModel;

import java.util.List;

/**
 * ScrollerPicker over province names.
 */
public class ScrollerProvincePicker extends ScrollerPicker {
	public ScrollerProvincePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(List<ProvinceModel> list) {
		String[] names = new String[list.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = list.get(i).getName();
		}
		setData(names);
	}
}
