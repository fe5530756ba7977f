/*
 * Shows a short no-permission toast on click; the handler installs it on tab02tv when the user has
 * not joined the room.
 */
package com.easemob.xxdd.activity;

import android.view.View;
import android.widget.Toast;

class NoPermissionClickListener implements View.OnClickListener {
	final RoomInfoHandler handler;

	NoPermissionClickListener(RoomInfoHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		Toast.makeText(handler.activity.context, "无权操作", Toast.LENGTH_SHORT).show();
	}

}
