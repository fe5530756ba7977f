/*
 * Turns a list of CityModel entries into their names, in list order, and hands that array to
 * ScrollerPicker's String[] setData; an empty list gives an empty wheel.
 */
package com.easemob.xxdd.view;

import android.content.Context;
import android.util.AttributeSet;

import com.easemob.xxdd.whereview.CityModel;

import java.util.List;

/**
 * ScrollerPicker over city names.
 */
public class ScrollerCityPicker extends ScrollerPicker {
	public ScrollerCityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(List<CityModel> list) {
		String[] names = new String[list.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = list.get(i).getName();
		}
		setData(names);
	}
}
