/*
 * Shows album folders, each row with a cover image, the album name and how many media files it
 * holds. The list is public and is replaced through setData, which does not call
 * notifyDataSetChanged, so the view redraws only when the caller notifies it. getView hands off to
 * getBaseView, which inflates album_list_item and tags a ViewHold on first use and reuses that
 * holder for recycled rows.
 */
package com.easemob.xxdd.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.model.data.AlbumFileData;
import com.easemob.xxdd.util.GlideHelper;

import java.util.List;

public class AlbumsAdapter extends BaseAdapter {

	public List<AlbumFileData> list;

	public List<AlbumFileData> getList() {
		return list;
	}

	public void setData(List<AlbumFileData> list) {
		this.list = list;
	}

	/**
	 * Target size for cover loads: width and height both read the same media_grid_size dimension,
	 * so covers load as squares; both are resolved once per adapter from the application's
	 * resources.
	 */
	int[] gridSize = {
			PublicApplication.getInstance().getResources()
					.getDimensionPixelSize(R.dimen.media_grid_size),
			PublicApplication.getInstance().getResources()
					.getDimensionPixelSize(R.dimen.media_grid_size) };

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public AlbumFileData getItem(int position) {
		// Positions past the end return null instead of throwing; for example, position 5 on a
		// 5-item list gives null.
		return list != null && list.size() > position ? list.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getBaseView(position, convertView, parent);
	}

	public View getBaseView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(
					PublicApplication.getInstance()).inflate(
					R.layout.album_list_item, null);
			ViewHold hold = new ViewHold();
			hold.album_cover = (ImageView) convertView
					.findViewById(R.id.album_cover);
			hold.album_name = (TextView) convertView
					.findViewById(R.id.album_name);
			hold.album_media_count = (TextView) convertView
					.findViewById(R.id.album_media_count);
			convertView.setTag(hold);
		}
		// Read after the if so new and recycled rows both take their holder from the tag.
		ViewHold hold = (ViewHold) convertView.getTag();
		AlbumFileData bean = getItem(position);
		if (bean != null) {
			GlideHelper.peekInstance().getUrlBitmap(
					PublicApplication.getInstance(),
					bean.getmCoverPath(), gridSize, hold.album_cover, 0, false);
		}
		hold.album_name.setText(bean.getmDisplayName());
		// The count text is the raw number followed by "张", so 12 becomes "12张".
		hold.album_media_count.setText(bean.getmCount() + "张");
		return convertView;
	}

	public class ViewHold {
		ImageView album_cover;
		TextView album_name;
		TextView album_media_count;
	}
}
