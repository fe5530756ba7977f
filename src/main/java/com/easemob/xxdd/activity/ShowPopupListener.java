/*
 * Shows MainActivity's popup anchored to the bottom of parentView with zero offset, starting the
 * slide-in animation on ll_popup first. PopupCancelListener, TakePhotoListener and
 * PickAlbumListener each dismiss it later.
 */
package com.easemob.xxdd.activity;

import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.easemob.xxdd.R;

class ShowPopupListener implements View.OnClickListener {
        final MainActivity mainActivity;
        ShowPopupListener(MainActivity act){mainActivity=act;}
        @Override
        public void onClick(View v) {
            mainActivity.ll_popup.startAnimation(AnimationUtils.loadAnimation(mainActivity.context,
                    R.anim.activity_translate_in));
            mainActivity.pop.showAtLocation(mainActivity.parentView, Gravity.BOTTOM, 0, 0);
        }
    }
