/*
 * Lists ApplyFromDialogFragment.aData entries by name in the xxdd_simple_spinner_item3 layout,
 * reusing row views through a tagged holder.
 */
package com.easemob.xxdd.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.fragment.ApplyFromDialogFragment;

import java.util.List;

public class Text2Adapter extends  BaseAdapter{
	

	List<ApplyFromDialogFragment.aData> list = null;
	
	/**
	 * Only swaps the reference, so a caller replacing data on a shown widget must also call
	 * notifyDataSetChanged.
	 */
	public void setData(List<ApplyFromDialogFragment.aData> list){
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public ApplyFromDialogFragment.aData getItem(int position) {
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
			// Inflates with the application context from PublicApplication, so rows take the
			// application's theme rather than any activity's. The view is created once and then
			// recycled.
			v = LayoutInflater.from(PublicApplication.getInstance()).inflate(R.layout.xxdd_simple_spinner_item3, null);
			
			hoder.tv = (TextView) v.findViewById(R.id.text1);
			
			v.setTag(hoder);
		}else{
			v = convertView;
			hoder = (ViewHolder) v.getTag();
		}
		hoder.tv.setText(list.get(position).name);
		
		return v;
	}
	
	class ViewHolder
	{
		TextView tv;
	}

}
