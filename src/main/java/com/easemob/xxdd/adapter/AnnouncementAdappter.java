/*
 * Lists announcements by title only: each row is a single TextView filled from the entry's
 * bulletinTitle. The context and the list arrive through the constructor and no setter exists, so
 * the adapter always shows the list it was built with. Rows are inflated once and reused through a
 * tagged holder.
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

public class AnnouncementAdappter extends BaseAdapter {
	private Context con;
	private List<AnnouncementData> list;

	public AnnouncementAdappter(Context con, List<AnnouncementData> list) {
		this.con = con;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public AnnouncementData getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			ViewHold hold = new ViewHold();
			convertView = LayoutInflater.from(con).inflate(
					R.layout.announcement_item, null);
			hold.tv = (TextView) convertView.findViewById(R.id.ann_tv);
			convertView.setTag(hold);
		}
		// The holder set at first inflation is read back here for both new and recycled rows.
		ViewHold hold = (ViewHold) convertView.getTag();
		AnnouncementData bean = getItem(position);
		// A null entry leaves the previous title in a recycled row.
		if (bean != null) {
			hold.tv.setText(bean.bulletinTitle);
		}
		return convertView;
	}

	class ViewHold {
		TextView tv;
	}
}
