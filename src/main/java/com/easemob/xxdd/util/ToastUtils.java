/*
 * Shows short custom-layout toasts, centred vertically, but only for contexts first registered
 * with addContext and only when called on the main thread; any other call is silently ignored. One
 * shared instance is created lazily by getToastUtils. showToast keeps the toast it shows so the
 * next call or Cancel can dismiss it, while both showToast2 overloads create toasts that are not
 * tracked.
 */
package com.easemob.xxdd.util;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.xxdd.R;

import java.util.HashMap;
import java.util.Map;

public class ToastUtils {

	private Toast toast;

	/**
	 * Used as a set of registered contexts; the empty string is only a non-null marker checked by
	 * the show methods.
	 */
	private Map<Context, String> map = new HashMap<Context, String>();
	public static ToastUtils mToastUtils;

	public static ToastUtils getToastUtils() {
		if (mToastUtils == null) {
			mToastUtils = new ToastUtils();
		}
		return mToastUtils;
	}

	public void addContext(Context context) {
		if (context != null) {
			// Registering the same context again just overwrites its entry.
			map.put(context, "");
		}
	}

	public void removeContext(Context context) {
		if (context != null) {
			map.remove(context);
		}
	}

	public void showToast(Context context, String message) {
		if (Looper.getMainLooper() == Looper.myLooper()) {
			// Null or empty messages and unregistered contexts show nothing.
			if (context != null && !TextUtils.isEmpty(message)
					&& map.get(context) != null) {
				if (toast != null) {
					// Cancels the previous tracked toast so at most one from this method is
					// visible.
					toast.cancel();
				}
				View mView = LayoutInflater.from(context).inflate(
						R.layout.toast_xml, null);
				((TextView) mView.findViewById(R.id.text)).setText(message);
				toast = new Toast(context);
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(mView);
				toast.show();
			}
		}
	}

	public void showToast2(Context context, String message) {
		if (Looper.getMainLooper() == Looper.myLooper()) {
			if (context != null && !TextUtils.isEmpty(message)
					&& map.get(context) != null) {

				View mView = LayoutInflater.from(context).inflate(
						R.layout.toast_xml, null);
				((TextView) mView.findViewById(R.id.text)).setText(message);
				Toast toast1 = new Toast(context);
				toast1.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast1.setDuration(Toast.LENGTH_SHORT);
				toast1.setView(mView);
				toast1.show();
			}
		}
	}
	
	public void showToast2(Context context, String message,int duration) {
		if (Looper.getMainLooper() == Looper.myLooper()) {
			if (context != null && !TextUtils.isEmpty(message)
					&& map.get(context) != null) {

				View mView = LayoutInflater.from(context).inflate(
						R.layout.toast_xml, null);
				((TextView) mView.findViewById(R.id.text)).setText(message);
				Toast toast1 = new Toast(context);
				toast1.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				// The duration is passed through unchanged.
				toast1.setDuration(duration);
				toast1.setView(mView);
				toast1.show();
			}
		}
	}
	
	
	
	
	/**
	 * Affects only the toast from showToast; toasts from showToast2 keep running.
	 */
	public void Cancel(){
		if(toast!=null){
			toast.cancel();
			
		}
	}
}
