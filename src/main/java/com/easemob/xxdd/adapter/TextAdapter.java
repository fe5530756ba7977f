/*
 * Lists Integer values as text in the xxdd_simple_spinner_item2 layout, reusing row views through
 * a tagged holder. setData only swaps the list, so callers must notify the widget themselves.
 */
package com.easemob.xxdd.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;

import java.util.List;

public class TextAdapter extends  BaseAdapter{
	

	List<Integer> list = null;
	
	public void setData(List<Integer> list){
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Integer getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		ViewHolder hoder;
		if(convertView==null){
			hoder = new ViewHolder();
			// The application context from PublicApplication inflates the row, so it carries the
			// application theme rather than any activity's.
			v = LayoutInflater.from(PublicApplication.getInstance()).inflate(R.layout.xxdd_simple_spinner_item2, null);
			
			hoder.tv = (TextView) v.findViewById(R.id.text1);
			
			v.setTag(hoder);
		}else{
			v = convertView;
			hoder = (ViewHolder) v.getTag();
		}
		// String.valueOf receives the boxed Integer, so a null element shows the text null instead
		// of throwing, and a value of 5 shows as 5.
		hoder.tv.setText(""+String.valueOf(list.get(position)));
		
		return v;
	}
	
	class ViewHolder
	{
		TextView tv;
	}

}
