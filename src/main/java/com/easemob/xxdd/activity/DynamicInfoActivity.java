/*
 * Shows a forum topic as a web page and links that page to native code. The URL is built from the
 * "roomId", "id" and "right" intent extras, and this activity is exposed to the page's scripts
 * under the name "android". Scripts can close the screen, read "globalId", show toasts, or post to
 * forumHandler to show the reply bar. The native send button posts a reply, reloads the page and
 * blocks further sends until sendEnabled is true again.
 */
package com.easemob.xxdd.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.api.ForumApi;
import com.easemob.xxdd.view.ToastCommom;
import com.easemob.xxdd.view.WebClient;

public class DynamicInfoActivity extends BaseActivity {
	WebView webView;
	/**
	 * Static so that it can be reached without an instance; onDestroy clears it only while it
	 * still refers to this activity's view.
	 */
	static LinearLayout layout;
	/**
	 * Only send sets this to false, and no code in this class sets it back to true.
	 */
	boolean sendEnabled = true;
	
	public static Handler forumHandler = new DynamicInfoHandler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xxdd_room_forum_layout);
		webView = (WebView) findViewById(R.id.webView);
		// Registered before the first loadUrl, so the first page's scripts can already call these
		// methods.
		webView.addJavascriptInterface(this, "android");
		
		String right= getIntent().getExtras().getString("right");
		String topicId = getIntent().getExtras().getString("id");
		String roomId = getIntent().getExtras().getString("roomId");
		// For example, roomId 5, id 9 and right 1 give
		// ".../K12Phone/topicDetail.html?roomId=5&topicId=9&menuRight=0&right=1", where menuRight
		// is always 0.
		String url = getString(R.string.web_ip)+"/K12Phone/topicDetail.html?"+"roomId="+roomId+"&topicId="+topicId+"&menuRight=0&right="+right;
		webView.loadUrl(url);
		webView.setWebViewClient(new WebClient(webView, this)); 
		webView.setOnLongClickListener(new DynamicInfoLongClickListener(this));
		WebSettings settings = webView.getSettings();
		settings.setDefaultFontSize(12);
		settings.setJavaScriptEnabled(true);
		// LOAD_NO_CACHE makes every load, including the reload after a send, fetch the page from
		// the network.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		layout = (LinearLayout) findViewById(R.id.sendLayot);
		
	}

	@Override
	public void onDestroy() {
		if (layout == findViewById(R.id.sendLayot)) {
			layout = null;
		}
		super.onDestroy();
	}

	@JavascriptInterface
	public void back() {
		// Result code 3 is the same one DynamicInfoActivity2 returns when it closes.
		setResult(3);
		finish();
	}
	
	@JavascriptInterface
	public void showForumLayot() {
		// Script calls arrive on a WebView background thread, so an empty Message is sent to the
		// static handler rather than touching views here.
		forumHandler.sendMessage(new Message());
	}
	
	@JavascriptInterface
	public String getGlobalId() {
		String userId = getIntent().getExtras().getString("globalId");
		return userId;
	}
	
	@JavascriptInterface
	public void alertInfo(String info) {
		ToastCommom.createToastConfig().ToastShow(this, info.toString());
	}

	public void send(View v) {
		
		// After a send, sendEnabled stays false until it is set back to true elsewhere; while it
		// is false each tap only shows the "too fast" toast.
		if (sendEnabled) {
			final String message = ((TextView) findViewById(R.id.message)).getText().toString();
			// An empty message does nothing and leaves sendEnabled unchanged.
			if (message == null || message.equals("")) {
				
			} else {
				sendEnabled = false;
				ForumApi.addReply(getIntent().getExtras().getString("globalId"), getIntent().getExtras().getString("id"), message, this);
				// The page is reloaded right after addReply is called; its return value is not
				// checked.
				webView.reload();
				((TextView) findViewById(R.id.message)).setText("");
				// 设置短期内不允许发送
				new Thread(new ForumRefreshTask(this)).start();
			}
			
		} else {
			ToastCommom.createToastConfig().ToastShow(this, "慢一点，您发送的太快了！");
		}
	}
}
