/*
 * Shows the server page follow.html in a WebView and exposes this activity to the page as
 * "android". Bridge methods let the page close the activity, show a toast, read globalId from the
 * "userinfo" preferences and open a room by id and name.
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
import com.easemob.xxdd.event.OpenRoomClickListener;
import com.easemob.xxdd.view.ToastCommom;
import com.easemob.xxdd.view.WebClient;

public class MyFollowRoomActivity extends BaseActivity{
	public WebView wv;
	int fontSize;
	
	public MyFollowRoomActivity() { 
		
		fontSize = 1;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.xxdd_tx_layout);
		init();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	public void init() {
		wv= (WebView) findViewById(R.id.webView);
        wv.addJavascriptInterface(this, "android");
		String ip = this.getString(R.string.web_ip);
		wv.loadUrl(ip + "/K12Phone/follow.html");
		wv.setWebViewClient(new WebClient(wv, this));
        // The listener handles long presses so the WebView's default long-press behaviour is
        // blocked.
        wv.setOnLongClickListener(new MyFollowRoomLongClickListener(this));// 屏蔽长按事件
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
	public void openRoom(String roomId,String roomName) {
	  	// A room is opened by building an OpenRoomClickListener with the room id, name and current
	  	// globalId, then calling its onClick with a null view.
	  	new OpenRoomClickListener(MyFollowRoomActivity.this, roomId, roomName,getGlobalId()).onClick(null);
	}
	
	@JavascriptInterface
	public String getGlobalId() {
		// Read on each call; an empty string comes back if no globalId is stored.
		SharedPreferences prefs = getSharedPreferences("userinfo", MODE_PRIVATE);
		String globalId = prefs.getString("globalId", "");
		return globalId;	
	}
}
