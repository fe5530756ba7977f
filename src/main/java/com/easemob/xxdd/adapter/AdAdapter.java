/*
 * Feeds a list of ad entries to an AdapterView, one row per entry with a circular image, a title
 * and a body text. setData replaces the whole list and asks the view to redraw. getView inflates a
 * row only when no recycled view is passed in, caching the row's child views in a ViewHolder kept
 * as the view's tag.
 */
package com.easemob.xxdd.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.model.data.AdBean;
import com.easemob.xxdd.util.GlideHelper;

import java.util.ArrayList;
import java.util.List;

public class AdAdapter extends BaseAdapter {

	/**
	 * Starts as an empty list so getCount is 0 before setData runs; setData may later store null,
	 * which getCount and getItem also treat as empty.
	 */
	private List<AdBean> adBeans = new ArrayList<AdBean>();
	private LayoutInflater inflater;
	private Activity context;

	public AdAdapter(Activity context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setData(List<AdBean> adBeans) {
		// The caller's list object itself is kept, so later edits to it appear only after another
		// notify.
		this.adBeans = adBeans;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return adBeans == null ? 0 : adBeans.size();
	}

	@Override
	public AdBean getItem(int position) {
		return adBeans == null ? null : adBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever setData changes the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_ad_, null);
			holder.ad_url = (ImageView) convertView.findViewById(R.id.ad_url);
			holder.ad_title = (TextView) convertView
					.findViewById(R.id.ad_title);
			holder.ad_content = (TextView) convertView
					.findViewById(R.id.ad_content);
			convertView.setTag(holder);
		} else {
			// Recycled row: the holder tagged at first inflation is reused, skipping the
			// findViewById lookups.
			holder = (ViewHolder) convertView.getTag();
		}
		AdBean bean = getItem(position);
		// A null entry leaves the row showing whatever the recycled view last held.
		if (bean != null) {
			GlideHelper.peekInstance().getUrlCircleBitmap(context,
					bean.imgRes, holder.ad_url, 0);
			holder.ad_title.setText(bean.adTitle);
			holder.ad_content.setText(bean.adContent);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView ad_url;
		TextView ad_title;
		TextView ad_content;
	}
}
