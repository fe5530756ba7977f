/*
 * Starts album picking for a single image. It sets the cap, records the calling context, empties
 * the shared selection, opens AlbumActivity with a slide transition and closes the photo popup.
 */
package com.easemob.xxdd.activity;

import android.content.Intent;
import android.view.View;

import com.easemob.xxdd.R;
import com.easemob.xxdd.view.Bimp;
import com.easemob.xxdd.view.PublicWay;

class PickAlbumListener implements View.OnClickListener {
        final MainActivity mainActivity;
        PickAlbumListener(MainActivity act){mainActivity=act;}
        @Override
        public void onClick(View v) {
            // A cap of 1 matches AvatarUploadHandler, which uploads only when exactly one image is
            // selected.
            PublicWay.num = 1;
            PublicWay.cls = mainActivity.context;
            Bimp.tempSelectBitmap.clear();
            Intent it = new Intent(mainActivity.context, AlbumActivity.class);
            mainActivity.startActivity(it);
            mainActivity.overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
            mainActivity.pop.dismiss();
            mainActivity.ll_popup.clearAnimation();
        }
}
