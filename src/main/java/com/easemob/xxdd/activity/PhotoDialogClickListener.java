/*
 * Handles the album action dialog: item 1 deletes the album and item 0 starts editing at the
 * stored list position and row view; any other index does nothing. The album, position and view
 * are captured when the dialog is built.
 */
package com.easemob.xxdd.activity;

import android.content.DialogInterface;
import android.view.View;

import com.easemob.xxdd.model.data.PhotoAlbumData;

class PhotoDialogClickListener implements DialogInterface.OnClickListener {
	final RoomInfoActivity activity;
	private final PhotoAlbumData photo;
	private final int position;
	private final View view;

	PhotoDialogClickListener(RoomInfoActivity activity, PhotoAlbumData photo2, int position, View view) {
		this.activity = activity;
		this.photo = photo2;
		this.position = position;
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 1) {
			activity.deletPhoto(this.photo);
		} else if (which == 0) {
			activity.editPhoto(position, view);
		}

	}

}
