/*
 * Sends the given reason string for one album to the server on a background thread and reports as
 * message 7. arg1 holds the server code, 0 for success, or -1 when the code cannot be read as an
 * int. A null response or one lacking "code" sends no message, so the handler never shows a
 * result.
 */
package com.easemob.xxdd.activity;

import android.os.Message;

import com.easemob.xxdd.api.RoomApi;
import com.easemob.xxdd.model.data.PhotoAlbumData;

import org.json.JSONException;
import org.json.JSONObject;

class PhotoEditTask extends Thread {
	final RoomInfoActivity activity;
	private final PhotoAlbumData photo;
	private final String reason;

	PhotoEditTask(RoomInfoActivity activity, PhotoAlbumData photo2, String reason) {
		this.activity = activity;
		this.photo = photo2;
		this.reason = reason;
	}

	@Override
	public void run() {
		JSONObject photojson = RoomApi.updatePictures(photo.id, this.reason, this.activity);
		if (photojson != null) {
			if (photojson.has("code")) {
				try {
					int code = photojson.getInt("code");
					if (code == 0) {
						activity.handler.sendMessage(Message.obtain(null, 7, code, 0));
					} else {
						// 失败
						activity.handler.sendMessage(Message.obtain(null, 7, code, 0));
					}
				} catch (JSONException e) {
					// 失败
					activity.handler.sendMessage(Message.obtain(null, 7, -1, 0));
					e.printStackTrace();
				}
			}
		}
	}
}
