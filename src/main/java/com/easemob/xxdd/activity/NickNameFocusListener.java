/*
 * Validates the phone number in RegisteredActivity when this field loses focus, using
 * activity.unusedFlag to record that the field had focus first.
 */
package com.easemob.xxdd.activity;

import android.view.View;

class NickNameFocusListener implements View.OnFocusChangeListener {
    final RegisteredActivity activity;

    NickNameFocusListener(RegisteredActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.unusedFlag = true;
        } else {
            // Validation runs once per focus gain and loss; losing focus without having gained it
            // first does nothing.
            if (activity.unusedFlag) {
                activity.unusedFlag = false;
                activity.validatePhone(activity.phoneEdit.getText().toString());
            }
        }
    }
}
