/*
 * Calls MainActivity.photo() to take a picture, then dismisses the photo popup and clears the
 * animation on ll_popup.
 */
package com.easemob.xxdd.activity;

import android.view.View;

class TakePhotoListener  implements View.OnClickListener {
    final MainActivity mainActivity;
    TakePhotoListener(MainActivity act){mainActivity=act;}
    @Override
    public void onClick(View v) {
        mainActivity.photo();
        mainActivity.pop.dismiss();
        mainActivity.ll_popup.clearAnimation();
    }
}
