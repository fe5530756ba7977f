/*
 * Validates the phone number in BackPwdOne when the field loses focus, using activity.sending to
 * record that the field had focus first.
 */
package com.easemob.xxdd.activity;

import android.view.View;

class BackPwdFocusListener implements View.OnFocusChangeListener {
    final BackPwdOne activity;
    BackPwdFocusListener(BackPwdOne activity) {
        this.activity = activity;
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.sending = true;
        } else {
            // The flag makes validation run once per focus gain and loss; losing focus again
            // without regaining it does nothing.
            if (activity.sending) {
                activity.sending = false;
                activity.validatePhone(activity.phoneEdit.getText().toString());
            }
        }
    }
}
