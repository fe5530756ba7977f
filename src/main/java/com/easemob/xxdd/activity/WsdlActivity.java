/*
 * Screen that hosts a web page from the configured server and exposes itself to that page's
 * JavaScript. The same activity object is registered under two bridge names. Through it, page
 * scripts can close the screen, show toasts, read login fields saved in the userinfo preferences,
 * and open TxActivity for cash-out. Each getter returns an empty string when its key has never
 * been stored.
 */
package com.easemob.xxdd.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.view.ToastCommom;
import com.easemob.xxdd.view.WebClient;

public class WsdlActivity extends BaseActivity {
	public WebView webView;
	int fontSize=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise Android throws.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.xxdd_my_wsdl_layout);
		init();
	}
	@SuppressLint("SetJavaScriptEnabled")
	public void init(){
		webView=(WebView)findViewById(R.id.webView);
		// Both names map to this object, so every @JavascriptInterface method below can be called
		// as android.x() or TxActivity.x() from the page.
		webView.addJavascriptInterface(this, "android");
		webView.addJavascriptInterface(this, "TxActivity");
		webView.loadUrl(this.getString(R.string.web_ip)+"/K12Phone/agent.html");
		webView.setWebViewClient(new WebClient(webView,this));
		webView.setOnLongClickListener(new WsdlLongClickListener(this));
		WebSettings web=webView.getSettings();
		web.setDefaultFontSize(12);
		web.setJavaScriptEnabled(true);
	}
	
	@JavascriptInterface
	public void back(){
		finish();
	}
	@JavascriptInterface
	public void alertInfo(String data){
		ToastCommom.createToastConfig().ToastShow(this, data.toString());
	}
	@JavascriptInterface
	public String getGlobalId(){
		return getSharedPreferences("userinfo",Activity.MODE_PRIVATE).getString("globalId", "");
	}
	@JavascriptInterface
	public String getAgencyMoney(){
		return getSharedPreferences("userinfo",Activity.MODE_PRIVATE).getString("agencyMoney", "");
	}
	@JavascriptInterface
	public String getNickName(){
		return getSharedPreferences("userinfo",Activity.MODE_PRIVATE).getString("nickName", "");
	}
	@JavascriptInterface
	public String getUserMoney(){
		return getSharedPreferences("userinfo",Activity.MODE_PRIVATE).getString("money", "");
	}
	@JavascriptInterface
	public void openCash(){
		Intent intent  = new Intent();
		intent.setClass(this, TxActivity.class);
		// Passes the stored agency balance, or an empty string, as the agent extra.
		intent.putExtra("agent", getAgencyMoney());
		startActivity(intent);
	}
}
