/*
 * Lists photo albums, with up to three thumbnails, a date label shown only on the first of
 * consecutive same-day entries, a title and an image count. Edit and delete icons in each row go
 * through the row's ViewHolder, which acts as the click listener and forwards the album at its
 * stored position to the click callback. isManager is read only when a row is inflated, so
 * changing it later leaves already-inflated rows as they were. setData replaces the list and
 * refreshes the view.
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

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.ViewBaseActivity;
import com.easemob.xxdd.model.data.PhotoAlbumData;
import com.easemob.xxdd.util.GlideHelper;
import com.easemob.xxdd.view.AlbumLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ClassAlbumAdapter extends BaseAdapter {
	private LayoutInflater lf;
	private Context context;
	/**
	 * When null, taps on edit do nothing.
	 */
	click click = null;
	boolean isManager = false;

	public ClassAlbumAdapter(Context context) {
		lf = LayoutInflater.from(context);
		this.context = context;
	}

	public void setClick(click click) {
		this.click = click;
	}

	public void setIsManage(boolean isManager) {
		this.isManager = isManager;
	}

	/**
	 * Starts empty but may be replaced by null through setData, which the null checks in getCount
	 * and getItem allow for.
	 */
	private List<PhotoAlbumData> classAlbumBeans = new ArrayList<PhotoAlbumData>();

	public void setData(List<PhotoAlbumData> classAlbumBeans) {
		this.classAlbumBeans = classAlbumBeans;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return classAlbumBeans == null ? 0 : classAlbumBeans.size();
	}

	@Override
	public PhotoAlbumData getItem(int arg0) {
		return classAlbumBeans == null ? null : classAlbumBeans.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = lf.inflate(R.layout.item_class_album_, null);
			vh.classAlbumTime = (TextView) convertView
					.findViewById(R.id.classAlbumTime);
			vh.classAlbumtitle = (TextView) convertView
					.findViewById(R.id.classAlbumtitle);
			vh.classAlbumCount = (TextView) convertView
					.findViewById(R.id.classAlbumCount);
			vh.ImageViews = (LinearLayout) convertView.findViewById(R.id.image_list);

			vh.edit = (ImageView)convertView.findViewById(R.id.edit);
			// One listener per row. It finds its album through holder.position, which is refreshed
			// on every bind.
			vh.edit.setOnClickListener(vh);
			vh.delete = (ImageView)convertView.findViewById(R.id.delete);
			vh.delete.setOnClickListener(vh);
			if(!isManager){
				vh.edit.setVisibility(View.GONE);
				vh.delete.setVisibility(View.GONE);
			}
			convertView.setTag(vh);
		}
		vh = (ViewHolder) convertView.getTag();
		// Must be updated on every bind; otherwise a recycled row's icons would act on the item it
		// showed before.
		vh.position = position;
		PhotoAlbumData item = getItem(position);
		if (item != null) {
			// Thumbnails are rebuilt on every bind. Without clearing, a recycled row would keep
			// adding images from earlier items.
			vh.ImageViews.removeAllViews();
			if (item.ImagePaths != null) {
				// show at most three thumbnails
				for(int i = 0;i<(item.ImagePaths.size()>3?3:item.ImagePaths.size());i++) {

					// Each thumbnail is 200 px wide with wrapped height. Its URL is the share_url
					// string, then "/uds/upload/", then the path. The context is cast to
					// ViewBaseActivity, so the adapter must be built with such an activity or the
					// cast throws.
					ImageView im = new ImageView(context);
					im.setScaleType(ImageView.ScaleType.FIT_START);
					LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
							200, LinearLayout.LayoutParams.WRAP_CONTENT);
					im.setLayoutParams(params);
					GlideHelper.peekInstance().getUrlBitmap(
							(ViewBaseActivity)context,context.getResources().getString(R.string.share_url) + "/uds/upload/" + item.ImagePaths.get(i).path,
							im, 0,false);
					vh.ImageViews.addView(im);
				}
			}

			vh.classAlbumTime.setText(item.mouth + "月" + item.day + "日");
			// The label's visibility is updated only when both month and day are non-null;
			// otherwise it keeps whatever a recycled row had.
			if(item.mouth != null && item.day != null)
			{
				// If the previous item has the same month and day, the label becomes INVISIBLE,
				// which keeps its space. For example, two albums on 3月5日 show the date only on the
				// first.
				if(position != 0)
				{
					PhotoAlbumData temp = getItem(position-1);
					if (item.mouth.equals(temp.mouth) && item.day.equals(temp.day))
					{
						vh.classAlbumTime.setVisibility(View.INVISIBLE);
					}
					else
					{
						vh.classAlbumTime.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					vh.classAlbumTime.setVisibility(View.VISIBLE);
				}
			}
			vh.classAlbumtitle.setText(item.title);
			vh.classAlbumCount.setText("共" + item.totalCount + "张");
		}
		return convertView;
	}


	/**
	 * Callback for row actions. From this adapter, change always gets an empty string as content.
	 */
	public interface click {
		public void change(PhotoAlbumData data, String content);

		public void delet(PhotoAlbumData data);
	}


	class ViewHolder implements View.OnClickListener {
		LinearLayout ImageViews;
		TextView classAlbumTime;
		TextView classAlbumtitle;
		TextView classAlbumCount;
		AlbumLinearLayout classAlbumContent;
		ImageView edit;
		ImageView delete;
		int position;


		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.edit:
					if (click != null)
						click.change(classAlbumBeans.get(position), "");
					break;
				case R.id.delete:
					click.delet(classAlbumBeans.get(position));

					break;
			}
		}
	}
}
