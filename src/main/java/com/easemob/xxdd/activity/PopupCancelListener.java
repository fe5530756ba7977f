/*
 * Cancel path of MainActivity's photo popup: dismisses the popup and clears the animation on its
 * ll_popup layout.
 */
package com.easemob.xxdd.activity;

import android.view.View;

class PopupCancelListener implements View.OnClickListener {
        final MainActivity mainActivity;
        PopupCancelListener(MainActivity act){mainActivity=act;}
        @Override
        public void onClick(View v) {
            mainActivity.pop.dismiss();
            mainActivity.ll_popup.clearAnimation();
        }
    }
