/*
 * Loads a page whose path comes from the "url" extra of the starting intent, prefixed with the
 * web_ip string resource, in a WebView. The activity is exposed to the page as "android", with
 * bridge methods to close it, read globalId from the "userinfo" preferences and show a toast.
 */
package com.easemob.xxdd.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.view.ToastCommom;
import com.easemob.xxdd.view.WebClient;

public class MyJjrActivity extends BaseActivity{
	public WebView wv;
	int fontSize;
	public MyJjrActivity() { 
		
		fontSize = 1;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.xxdd_my_jjr_layout);
		init();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	public void init() {
	    Intent i = getIntent();
	    // The starting intent must carry extras with a "url" string; getString is called on them
	    // directly.
	    Bundle bundle = i.getExtras();
	    String url = bundle.getString("url");
		wv= (WebView) findViewById(R.id.webView);
        wv.addJavascriptInterface(this, "android");
		String ip = this.getString(R.string.web_ip);
		// The url is appended to the base as given, e.g. a url of "/a.html" loads the web_ip base
		// followed by "/a.html".
		wv.loadUrl(ip + url);
		wv.setWebViewClient(new WebClient(wv, this));
        wv.setOnLongClickListener(new MyJjrLongClickListener(this));// 屏蔽长按事件
        WebSettings settings = wv.getSettings();
        settings.setDefaultFontSize(12);
        settings.setJavaScriptEnabled(true);
	}
	
	
	@JavascriptInterface
	public void back() {
		this.finish();
	}
	
	@JavascriptInterface
	public String getGlobalId() {
		// Read on each call; an empty string comes back if no globalId is stored.
		SharedPreferences prefs = getSharedPreferences("userinfo", MODE_PRIVATE);
		String globalId = prefs.getString("globalId", "");
		return globalId;
	}
	
	@JavascriptInterface
	public void alertInfo(String str) {
		ToastCommom.createToastConfig().ToastShow(this, str.toString());
	}
}
