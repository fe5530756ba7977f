/*
 * Closes LssqActivity's photo popup and clears the animation on its popup layout, with no other
 * effect.
 */
package com.easemob.xxdd.activity;

import android.view.View;

class DismissPopupListener  implements View.OnClickListener{
    final LssqActivity activity;
    DismissPopupListener(LssqActivity act){activity=act;}
    @Override
    public void onClick(View v) {
        activity.photoPopup.dismiss();
        activity.popupLayout.clearAnimation();
    }
}
