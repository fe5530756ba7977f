/*
 * Feeds district names to a wheel. The item count is the list size, and item i's text is the name
 * of the i-th DistrictModel, read from the caller's list by reference.
 */
package com.easemob.xxdd.whereview;

import android.content.Context;

import java.util.List;

public class AreaAdapter extends AbstractWheelTextAdapter {

	private List<DistrictModel> mList;
	
	private Context mContext;

	public AreaAdapter(Context context, List<DistrictModel> list) {
		super(context);
		this.mList = list;
		this.mContext = context;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return mList.get(index).getName();
	}

	@Override
	public int getItemsCount() {
		return mList.size();
	}
}
