/*
 * Backs an AdapterView with a list of strings given through setData, inflating one
 * item_courseware_ row per new view and tagging it with a holder that has no fields.
 */
package com.easemob.xxdd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.easemob.xxdd.R;

import java.util.ArrayList;
import java.util.List;

public class CoursewareAdapter extends BaseAdapter {
	private List<String> stringList=new ArrayList<>();
	private LayoutInflater lf;

	public CoursewareAdapter(Context context) {
		lf = LayoutInflater.from(context);
	}

	/**
	 * Keeps the caller's list reference rather than a copy and asks the view to redraw; passing
	 * null makes getCount return zero.
	 */
	public void setData(List<String> list) {
		stringList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return stringList==null?0:stringList.size();
	}

	@Override
	public String getItem(int position) {
		return stringList==null?null:stringList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only new rows get a holder; recycled rows reuse the one in their tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = lf.inflate(R.layout.item_courseware_, null);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String string = getItem(position);
		return convertView;
	}

	class ViewHolder {

	}
}
