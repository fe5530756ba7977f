/*
 * Hides the soft keyboard for an Activity's window; other contexts are ignored.
 */
package com.easemob.xxdd.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class IMEUtil {

	/**
	 * 隐藏软键盘 (Activity 当前获得焦点的输入框)
	 */
	public static void hideIme(Context context) {
		if (!(context instanceof Activity)) {
			return;
		}
		View view = ((Activity) context).getCurrentFocus();
		if (view == null) {
			// With nothing focused, the decor view still supplies the window token the keyboard is
			// hidden from.
			view = ((Activity) context).getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
