/*
 * Lays out TagBean tiles like TagAdapter, each a third of the screen wide, with an extra mark
 * image controlled by the isDisplay flag. isDisplay is fixed at construction. When it is set,
 * every tile except the last shows its mark; when it is not, the mark stays gone. getView inflates
 * item_tag_ once per view and reuses it through the ViewHolder in its tag.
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

import java.util.ArrayList;
import java.util.List;

public class TagAdapter2 extends BaseAdapter {

	private LayoutInflater inflater;

	private List<TagBean> tagBeanList = new ArrayList<TagBean>(1);
	private boolean isDisplay;
	private Context mContext;

	public TagAdapter2(Context context, List<TagBean> list) {
		inflater = LayoutInflater.from(context);
		tagBeanList = list;
		mContext = context;
	}

	public TagAdapter2(Context context, List<TagBean> tagBeanList,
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
			view = inflater.inflate(R.layout.item_tag_, null);
			holder = new ViewHolder();
			holder.mainTag = (LinearLayout) view.findViewById(R.id.mainTag);
			holder.mainTag = (LinearLayout) view.findViewById(R.id.mainTag);
			// Fresh params replace whatever the layout declared for mainTag. The width is a third
			// of the screen, for example 360 pixels on a 1080-pixel screen, and the height wraps
			// the content.
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					PublicApplication.getInstance().ScreenWidth * 1 / 3,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			holder.mainTag.setLayoutParams(layoutParams);

			holder.mark = (ImageView) view.findViewById(R.id.mark);

			// Mark visibility is first set when a tile is inflated. GONE takes the mark
			// out of the layout entirely.
			if (isDisplay) {
				holder.mark.setVisibility(View.VISIBLE);
			} else {
				holder.mark.setVisibility(View.GONE);
			}
			holder.imagView = (ImageView) view.findViewById(R.id.imagView);
			holder.title1 = (TextView) view.findViewById(R.id.title1);
			holder.title2 = (TextView) view.findViewById(R.id.title2);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		TagBean bean = tagBeanList.get(position);
		holder.imagView.setBackgroundResource(bean.imgRes);
		holder.title1.setText(bean.title1);
		holder.title2.setText(bean.title2);

		// Visibility is reset on each bind because views are recycled. With four items, the mark
		// at position 3 is INVISIBLE, which hides it but keeps its space so the last tile keeps
		// the same layout as the others. A view later reused for position 0 must switch the mark
		// back to VISIBLE.
		if (isDisplay && position == tagBeanList.size() - 1) {
			holder.mark.setVisibility(View.INVISIBLE);
		} else if (isDisplay) {
			holder.mark.setVisibility(View.VISIBLE);
		}

		return view;
	}

	public class ViewHolder {
		private ImageView imagView;
		private TextView title1;
		private TextView title2;
		private LinearLayout mainTag;
		private ImageView mark;
		private View view;

	}
}
