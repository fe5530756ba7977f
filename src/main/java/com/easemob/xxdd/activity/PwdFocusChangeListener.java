/*
 * Validates the phone number once each time the field loses focus after having gained it: gaining
 * focus sets the sending flag, and losing focus clears it and runs validatePhone on the field's
 * current text.
 */
package com.easemob.xxdd.activity;

import android.view.View;

class PwdFocusChangeListener implements View.OnFocusChangeListener {
	final BackPwdOne pwdOne;

	PwdFocusChangeListener(BackPwdOne pwdOne) {
		this.pwdOne = pwdOne;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			pwdOne.sending = true;
			return;
		}
		if (pwdOne.sending) {
			pwdOne.sending = false;
			pwdOne.validatePhone(pwdOne.phoneEdit.getText().toString());
		}
	}
}
