/*
 * Opens the album picker from RoomEditActivity's photo popup. It sets the shared picker state,
 * starts AlbumActivity with a slide transition, then closes the popup and clears popupLayout's
 * animation.
 */
package com.easemob.xxdd.activity;

import android.content.Intent;
import android.view.View;

import com.easemob.xxdd.R;
import com.easemob.xxdd.view.Bimp;
import com.easemob.xxdd.view.PublicWay;

class AlbumPickClickListener implements View.OnClickListener {
    final RoomEditActivity activity;
    AlbumPickClickListener(RoomEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PublicWay.num = 1;
        PublicWay.cls = activity;
        // Empties the shared Bimp.tempSelectBitmap list, which ImageHandler later reads, so this
        // pick starts with no images selected.
        Bimp.tempSelectBitmap.clear();
        Intent intent = new Intent(activity, AlbumActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
        activity.popupWindow.dismiss();
        activity.popupLayout.clearAnimation();
    }
}
