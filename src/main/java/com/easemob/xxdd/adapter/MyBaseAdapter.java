/*
 * Base adapter that keeps its rows in list, uses the row position as the item id and sends getView
 * straight to the subclass's getBaseView.
 */
package com.easemob.xxdd.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类: 子类只需实现 getBaseView
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

	protected List<T> list = new ArrayList<T>();

	public void setData(List<T> list) {
		// A null argument becomes an empty list, so getCount returns 0 instead of failing. A
		// non-null list is kept by reference, so later changes to it show up in the adapter.
		this.list = list == null ? new ArrayList<T>() : list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getBaseView(position, convertView, parent);
	}

	public abstract View getBaseView(int position, View convertView, ViewGroup parent);
}
