/*
 * Subclasses MyBaseAdapter with a getBaseView that returns null for every position.
 */
package com.easemob.xxdd.adapter;

import android.view.View;
import android.view.ViewGroup;

public class TestAdapter<T> extends MyBaseAdapter<T> {

	@Override
	public View getBaseView(int position, View convertView, ViewGroup parent) {
		new TestAdapter<T>();
		
		return null;
	}

	

}
