/*
 * WebView client for TxActivity that turns JavaScript alerts into short toasts and cancels each
 * result so the script continues.
 */
package com.easemob.xxdd.activity;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

class TxWebChromeClient extends WebChromeClient {
	final TxActivity activity;

	TxWebChromeClient(TxActivity a ) {
		this.activity = a;
	}

	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		// String.valueOf turns a null message into the text "null" instead of throwing.
		Toast toast = Toast.makeText(activity, String.valueOf(message), Toast.LENGTH_SHORT);
		toast.show();
		result.cancel();
		return true;
	}

}
