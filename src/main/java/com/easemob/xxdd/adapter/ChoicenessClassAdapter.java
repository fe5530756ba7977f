/*
 * Supplies grid cells for a list of ChoicenessClassData to an Android adapter view. The caller
 * passes a LayoutInflater at construction and the list through setClasses, and getCount, getItem
 * and getView all read that one shared list. getView inflates each cell once and keeps its child
 * views in a holder stored as the view tag.
 */
package com.easemob.xxdd.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.model.data.ChoicenessClassData;

import java.util.ArrayList;
import java.util.List;

public class ChoicenessClassAdapter  extends BaseAdapter{

	public List<ChoicenessClassData> classes;
	public LayoutInflater inflater;
	/**
	 * Keeps the caller's list by reference rather than copying it; until this is called the
	 * adapter reports zero items.
	 */
	public void setClasses(ArrayList<ChoicenessClassData> list){
		classes = list;
	}

	public ChoicenessClassAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
	}
	@Override
	public int getCount() {
		return classes == null ? 0 : classes.size();
	}
	public ChoicenessClassData getClassAt(int p) {
		return classes == null ? null : classes.get(p);
	}
	@Override
	public Object getItem(int arg0) {
		return getClassAt(arg0);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a freshly inflated cell gets a holder, so a recycled convertView must already carry
		// one in its tag for the cast below to succeed.
		if (convertView == null){
			convertView = inflater.inflate(R.layout.choose_griditem,null);
			ChoicenessClassViewHolder viewHolder = new ChoicenessClassViewHolder();
			viewHolder.image = (ImageView) convertView.findViewById(R.id.choiceness_image);
			viewHolder.title = (TextView) convertView.findViewById(R.id.choiceness_title);
			viewHolder.status = (TextView) convertView.findViewById(R.id.choiceness_status);
			convertView.setTag(viewHolder);
		}
		ChoicenessClassViewHolder holder = (ChoicenessClassViewHolder) convertView.getTag();
		ChoicenessClassData classData = getClassAt(position);
		return convertView;

	}

	class ChoicenessClassViewHolder{
		ImageView image;
		TextView title;
		TextView status;
	}
}
