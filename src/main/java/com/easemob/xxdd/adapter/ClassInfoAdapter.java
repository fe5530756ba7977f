/*
 * Subclass of MyBaseAdapter that supplies rows through getBaseView. It inflates class_info_item
 * from the application instance and writes each item's text into the class-name field only. Each
 * item is cast to String, so T must hold Strings at runtime or the cast throws.
 */
package com.easemob.xxdd.adapter;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;

public class ClassInfoAdapter<T> extends MyBaseAdapter<T> {
	Fragment fragment;

	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public View getBaseView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(PublicApplication.getInstance())
					.inflate(R.layout.class_info_item, null);
			// Caches four views, but binding below sets only className, so the image, time and
			// teacher fields keep their layout defaults.
			ViewHolder vh = new ViewHolder();
			vh.iv = (ImageView) convertView.findViewById(R.id.class_info_im);
			vh.className = (TextView) convertView
					.findViewById(R.id.class_info_classname);
			vh.classTime = (TextView) convertView
					.findViewById(R.id.class_info_classtime);
			vh.TeacherName = (TextView) convertView
					.findViewById(R.id.class_info_teachername);
			convertView.setTag(vh);
		}
		ViewHolder vh = (ViewHolder) convertView.getTag();
		String info = (String) getItem(position);
		vh.className.setText(info);
		return convertView;
	}

	class ViewHolder {
		ImageView iv;
		TextView className;
		TextView classTime;
		TextView TeacherName;
	}
}
