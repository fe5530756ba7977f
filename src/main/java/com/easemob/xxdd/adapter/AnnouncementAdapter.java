/*
 * Feeds a ListView with one row per AnnouncementData, showing each entry's bulletinTitle in the
 * TextView of an inflated announcement_item layout. The list is held by reference, so entries the
 * caller changes through it appear after notifyDataSetChanged. A null list counts as empty.
 */
package com.easemob.xxdd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.model.data.AnnouncementData;

import java.util.List;

public class AnnouncementAdapter extends BaseAdapter {
	
	private List<AnnouncementData> announcements;
	private Context context;

	public AnnouncementAdapter(Context context, List<AnnouncementData> announcements) {
		this.context = context;
		this.announcements = announcements;
	}
	
	@Override
	public int getCount() {
		// A null list reports zero rows, so the ListView never asks getView for a row.
		return announcements == null ?  0 : announcements.size();
	}

	public AnnouncementData getAnnouncement(int position) {
		return announcements == null ? null : announcements.get(position);
	}
	
	@Override
	public Object getItem(int position) {
		return getAnnouncement(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		AnnouncementViewHolder holder;
		// Only a freshly inflated row builds a holder; a recycled row reuses the holder stored as
		// its tag.
		if (convertView == null) {
			
			holder = new AnnouncementViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.announcement_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.ann_tv);
			
			convertView.setTag(holder);
		}
		
		holder = (AnnouncementViewHolder) convertView.getTag();
		
		AnnouncementData ann = getAnnouncement(position);
		
		// A null entry leaves the recycled row's previous title in place.
		if (ann != null) {
			holder.title.setText(ann.bulletinTitle);
		}
	
		return convertView;
	}
	
	
	class AnnouncementViewHolder {
		TextView title;
	}

}
