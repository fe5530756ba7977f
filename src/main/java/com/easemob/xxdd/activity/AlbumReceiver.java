/*
 * One-shot broadcast receiver: on its first broadcast it unregisters itself from the album's
 * context, then refreshes the album adapter so the grid redraws.
 */
package com.easemob.xxdd.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AlbumReceiver extends BroadcastReceiver {
	final AlbumActivity album;

	AlbumReceiver(AlbumActivity album) {
		this.album = album;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		album.context.unregisterReceiver(this);
		album.adapter.notifyDataSetChanged();
	}

}
