/*
 * Shows the server page manage.html, loaded from the web_ip string resource, in a WebView and
 * exposes this activity to the page's JavaScript. Bridge methods let the page close the activity,
 * show a toast and read globalId from the "userinfo" preferences.
 */
package com.easemob.xxdd.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.view.ToastCommom;
import com.easemob.xxdd.view.WebClient;

public class ManageActivity extends BaseActivity{
	public WebView wv;
	int fontSize;
	
	public ManageActivity() { 
		fontSize = 1;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, so this line has to stay
		// first.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.xxdd_tx_layout);
		init();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	public void init() {
		wv= (WebView) findViewById(R.id.webView);
        // The same object is registered under two names, so page scripts can call it through
        // either.
        wv.addJavascriptInterface(this, "android");
        wv.addJavascriptInterface(this, "TxActivity");
		String ip = this.getString(R.string.web_ip);
		wv.loadUrl(ip + "/K12Phone/manage.html");
		wv.setWebViewClient(new WebClient(wv, this));
        // The listener handles long presses so the WebView's default long-press behaviour is
        // blocked.
        wv.setOnLongClickListener(new ManageLongClickListener(this));// 屏蔽长按事件
        WebSettings settings = wv.getSettings();
        settings.setDefaultFontSize(12);
        settings.setJavaScriptEnabled(true);
	}
	
	@JavascriptInterface
	public void back() {
		this.finish();
	}
	@JavascriptInterface
	public void alertInfo(String str) {
		ToastCommom.createToastConfig().ToastShow(this, str.toString());	
	}
	
	@JavascriptInterface
	public String getGlobalId() {
		// Preferences are read on each call, so the page always gets the current value, or an
		// empty string if none is stored.
		SharedPreferences prefs = getSharedPreferences("userinfo", MODE_PRIVATE);
		String globalId = prefs.getString("globalId", "");
		return globalId;	
	}
	
}
