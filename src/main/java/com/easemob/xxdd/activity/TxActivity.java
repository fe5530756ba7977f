/*
 * Shows the withdrawal page, cash.html, in a WebView. When the launching intent carries an "agent"
 * extra, that value is appended as the raw query string. The activity is exposed to page
 * JavaScript as "android", with bridge methods that close the screen, show a toast, or return user
 * fields from the "userinfo" preferences, defaulting to an empty string.
 */
package com.easemob.xxdd.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.view.ToastCommom;
import com.easemob.xxdd.view.WebClient;

public class TxActivity extends BaseActivity { //实现提现主页面
	public WebView webView;
	int fontSize = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must be called before setContentView, or Android throws an exception.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);   
		setContentView(R.layout.xxdd_tx_layout);
		init();
	}

	
	@SuppressLint("SetJavaScriptEnabled") public void init(){
		webView = (WebView)findViewById(R.id.webView);
		webView.addJavascriptInterface(this, "android");
		// Covers both an intent with no extras and extras without "agent"; in either case the
		// plain page loads.
		if(this.getIntent().getExtras() ==null || this.getIntent().getExtras().get("agent")==null)
		{
			webView.loadUrl(getString(R.string.web_ip)+"/K12Phone/cash.html");
		}else
		{
			// An agent extra of "a1" loads cash.html?a1; the value is turned into text by string
			// concatenation.
			webView.loadUrl(getString(R.string.web_ip)+"/K12Phone/cash.html?"+this.getIntent().getExtras().get("agent"));
		}
		
		webView.setWebViewClient(new WebClient(webView,this));
		webView.setWebChromeClient(new TxWebChromeClient(this));	
		webView.setOnLongClickListener(new TxLongClickListener(this));
		WebSettings settings = webView.getSettings();
		settings.setDefaultFontSize(12);
		// Also turns on scripting for the bridge methods below, which need JavaScript to run in
		// the page.
		settings.setJavaScriptEnabled(true);
	}

	@JavascriptInterface
	public void back(){
		finish();
	}
	
	@JavascriptInterface
	public String getGlobalId(){
		return this.getSharedPreferences("userinfo", MODE_PRIVATE).getString("globalId", "");
	}
	
	@JavascriptInterface
	public String getUserMoney(){
		return this.getSharedPreferences("userinfo", MODE_PRIVATE).getString("money", "");
	}
	
	@JavascriptInterface
	public String getNickName(){
		return this.getSharedPreferences("userinfo", MODE_PRIVATE).getString("nickName", "");
	}
	
	@JavascriptInterface
	public void alertInfo(String msg){
		ToastCommom.createToastConfig().ToastShow(this, msg.toString());
	}
}
