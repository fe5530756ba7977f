/*
 * Shows a topic detail page in a WebView, loading dynDetail.html with the "id" extra appended as
 * the raw query string. The activity is exposed to the page's JavaScript as "android". Its bridge
 * methods close the screen, show a toast, or read user fields from the "userinfo" preferences,
 * returning an empty string when a key is missing.
 */
package com.easemob.xxdd.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.view.ToastCommom;
import com.easemob.xxdd.view.WebClient;

public class TopicActivity extends Activity {//实现动态详情activity
	
	private WebView webView;
	private String stringExtra;
	
	@SuppressLint("SetJavaScriptEnabled") 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		stringExtra = this.getIntent().getStringExtra("id");
		setContentView(R.layout.activity_topic_layout);
		webView = (WebView) findViewById(R.id.topic_wb);
		// Registered before loadUrl, since an interface added later only becomes visible to
		// scripts after the next page load.
		webView.addJavascriptInterface(this, "android");
		// The id goes after "?" as it stands; a missing extra concatenates as the text "null".
		webView.loadUrl(getString(R.string.web_ip)+"/K12Phone/dynDetail.html?"+stringExtra);
		webView.setWebViewClient(new WebClient(webView,this));
		webView.setWebChromeClient(new TopicWebChromeClient(this));
		webView.setOnLongClickListener(new TopicLongClickListener(this));
		WebSettings settings = webView.getSettings();
		settings.setDefaultFontSize(12);
		
		settings.setJavaScriptEnabled(true);
	}
	
	/**
	 * On API 17 and above, only methods with this annotation can be called from page JavaScript.
	 */
	@JavascriptInterface
	public void back() {
		finish();
	}

	@JavascriptInterface
	public String getGlobalId() {
		return this.getSharedPreferences("userinfo", MODE_PRIVATE).getString(
				"globalId", "");
	}

	@JavascriptInterface
	public String getUserMoney() {
		return this.getSharedPreferences("userinfo", MODE_PRIVATE).getString(
				"money", "");
	}

	@JavascriptInterface
	public String getNickName() {
		return this.getSharedPreferences("userinfo", MODE_PRIVATE).getString(
				"nickName", "");
	}
	
	@JavascriptInterface
	public void alertInfo(String msg) {
		// msg must not be null, since toString is called on it.
		ToastCommom.createToastConfig().ToastShow(this, msg.toString());
	}
}
