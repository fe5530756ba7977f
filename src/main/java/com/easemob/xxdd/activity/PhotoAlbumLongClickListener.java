/*
 * On a long press over an album, teachers get the album action dialog for that album, row view and
 * position; other users see a toast. Returning true consumes the press so no regular click
 * follows.
 */
package com.easemob.xxdd.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class PhotoAlbumLongClickListener implements AdapterView.OnItemLongClickListener {
	final RoomInfoActivity activity;

	PhotoAlbumLongClickListener(RoomInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		if (activity.isTeacher) {
			activity.creatTab03Dialog(activity.photoAlbumAdapter.getAlbum(position), arg1, position);
		} else {
			Toast.makeText(activity, "只有老师能操作", Toast.LENGTH_SHORT).show();
		}
		return true;
	}
}
