/*
 * Deletes one album on a background thread and reports to the handler as message 6 with the server
 * code in arg1, 0 meaning success, or -1 when the code cannot be read. A null response or one
 * without "code" sends nothing, so no result toast appears.
 */
package com.easemob.xxdd.activity;

import android.os.Message;

import com.easemob.xxdd.api.RoomApi;
import com.easemob.xxdd.model.data.PhotoAlbumData;

import org.json.JSONException;
import org.json.JSONObject;

class PhotoDeleteTask extends Thread {
	final RoomInfoActivity activity;
	private final PhotoAlbumData photo;

	PhotoDeleteTask(RoomInfoActivity activity, PhotoAlbumData photo) {
		this.activity = activity;
		this.photo = photo;
	}

	@Override
	public void run() {
		JSONObject json = RoomApi.deletePictures(photo.id, this.activity);
		if (json != null) {
			if (json.has("code")) {
				try {
					int code = json.getInt("code");
					if (code == 0) {
						activity.handler.sendMessage(Message.obtain(null, 6, code, 0));
					} else {
						// 失败
						activity.handler.sendMessage(Message.obtain(null, 6, code, 0));
					}
				} catch (JSONException e) {
					// 失败
					activity.handler.sendMessage(Message.obtain(null, 6, -1, 0));
					e.printStackTrace();
				}
			}
		}
	}
}
