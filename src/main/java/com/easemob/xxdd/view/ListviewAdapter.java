/*
 * Adapts a list of CItem entries to a ListView or spinner. The count, item and id come straight
 * from the list, and each row is the platform's simple_list_item_1 TextView showing the entry's
 * value.
 */
package com.easemob.xxdd.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One text row per spinner entry, showing its value.
 */
public class ListviewAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<ListItem.CItem> list;

	public ListviewAdapter(Context context, ArrayList<ListItem.CItem> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view asks for no rows instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the entry's own id, not its position.
		return list.get(position).getID();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(list.get(position).getValue());
		return convertView;
	}
}
