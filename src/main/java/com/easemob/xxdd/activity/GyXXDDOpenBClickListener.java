/*
 * Opens the activity's homeUrl with an ACTION_VIEW intent, which lets the system choose an app to
 * show it. The field is read at click time.
 */
package com.easemob.xxdd.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

class GyXXDDOpenBClickListener implements OnClickListener {
	GyXXDDOpenBClickListener(GyXXDDActivity gyXXDDActivity) {
		
		activity = gyXXDDActivity;
	}

	@Override
	public void onClick(View v) {

		Uri uri = Uri.parse(this.activity.homeUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);
	}

	final GyXXDDActivity activity;
}
