/*
 * Lays out TagBean tiles, each an image with two title lines, sized so that three tiles fit across
 * the screen. The list is taken at construction and read directly by getView. getView inflates
 * item_tag_ once per tile view, fixes its sizes, and reuses it through the ViewHolder in its tag.
 */
package com.easemob.xxdd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.model.data.TagBean;
import com.easemob.xxdd.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private List<TagBean> tagBeanList = new ArrayList<TagBean>(1);
	private boolean isDisplay;
	private Context mContext;

	/**
	 * Stores the given list itself rather than a copy, so callers that change it must call
	 * notifyDataSetChanged for the grid to follow.
	 */
	public TagAdapter(Context context, List<TagBean> list) {
		inflater = LayoutInflater.from(context);
		this.tagBeanList = list;
		mContext = context;
	}

	public TagAdapter(Context context, List<TagBean> tagBeanList,
			boolean isDisplay) {
		inflater = LayoutInflater.from(context);
		this.tagBeanList = tagBeanList;
		this.mContext = context;
		this.isDisplay = isDisplay;
	}

	@Override
	public int getCount() {
		return tagBeanList == null ? 0 : tagBeanList.size();
	}

	@Override
	public TagBean getItem(int position) {
		return tagBeanList == null ? null : tagBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_tag_, null);
			holder.mainTag = (LinearLayout) view.findViewById(R.id.mainTag);
			ViewGroup.LayoutParams layoutParams = holder.mainTag.getLayoutParams();
			// Multiplying before dividing leaves integer truncation to a single step: a
			// 1080-pixel-wide screen gives 1080 / 3 = 360 pixels per tile.
			layoutParams.width = PublicApplication.getInstance().ScreenWidth * 1 / 3;
			holder.mainTag.setLayoutParams(layoutParams);
			holder.imagView = (ImageView) view.findViewById(R.id.imagView);
			layoutParams = holder.imagView.getLayoutParams();
			// The image is a square 40dp narrower than its tile. On that 1080-pixel screen, if
			// 40dp converts to 120 pixels, the image is 360 - 120 = 240 pixels each way.
			layoutParams.width = PublicApplication.getInstance().ScreenWidth * 1 / 3
					- ScreenUtils.dip2px(mContext, 40);
			layoutParams.height = layoutParams.width;
			holder.imagView.setLayoutParams(layoutParams);
			holder.title1 = (TextView) view.findViewById(R.id.title1);
			holder.title2 = (TextView) view.findViewById(R.id.title2);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		// Sizes are fixed only when a view is first created, since every tile shares them. Image
		// and titles are rebound on every call, so a recycled tile shows its new item.
		TagBean bean = tagBeanList.get(position);
		holder.imagView.setBackgroundResource(bean.imgRes);
		holder.title1.setText(bean.title1);
		holder.title2.setText(bean.title2);

		return view;
	}

	public class ViewHolder {
		public ImageView imagView;
		public TextView title1;
		public TextView title2;
		public LinearLayout mainTag;

	}
}
