/*
 * Opens the album picker from LssqActivity's photo popup and then closes the popup. Before the
 * album activity starts, it records in the shared static PublicWay fields a value of 2 and the
 * requesting activity.
 */
package com.easemob.xxdd.activity;

import android.content.Intent;
import android.view.View;

import com.easemob.xxdd.R;
import com.easemob.xxdd.view.PublicWay;

class AlbumClickListener implements View.OnClickListener {
    final LssqActivity activity;

    AlbumClickListener(LssqActivity lssqActivity) {
        this.activity = lssqActivity;
    }

    public void onClick(View v) {
        PublicWay.num = 2;
        PublicWay.cls = this.activity;
        Intent intent = new Intent(this.activity, AlbumActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
        // Dismissing the popup and clearing its layout's animation matches CancelClickListener, so
        // both paths leave the popup in the same state.
        activity.photoPopup.dismiss();
        activity.popupLayout.clearAnimation();
    }
}
