/*
 * Hosts a WebView that loads a page under the web_ip base and exposes this activity to the page's
 * JavaScript under the name "android". Through the @JavascriptInterface methods the page can close
 * the activity, read the stored global id, show a toast and open a room.
 */
package com.easemob.xxdd.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.event.OpenRoomClickListener;
import com.easemob.xxdd.view.ToastCommom;
import com.easemob.xxdd.view.WebClient;

public class RecommendedActivity extends BaseActivity {

    public WebView webView;
    int retryCount = 1;

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must come before setContentView or the window rejects it.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.xxdd_tx_layout);
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    public void initWebView() {
        webView = (WebView) findViewById(R.id.webView);
        webView.addJavascriptInterface(this, "android");
        // Builds web_ip + "/K12Phone/" + the "url" extra, e.g. extra "a.html" gives
        // ".../K12Phone/a.html"; the extras bundle must be present.
        String url = getString(R.string.web_ip) + "/K12Phone/" + getIntent().getExtras().getString("url");
        webView.loadUrl(url);
        webView.setWebViewClient(new WebClient(webView, this));
        webView.setOnLongClickListener(new RecommendedLongClickListener(this));

        WebSettings webSeting = webView.getSettings();
        webSeting.setDefaultFontSize(12);
        webSeting.setJavaScriptEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView once the activity is destroyed.
        webView.destroy();
    }

    @JavascriptInterface
    public void back() {
        finish();
    }

    @JavascriptInterface
    public String getGlobalId() {
        // Returns an empty string when no global id is stored.
        String globalId = getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("globalId", "");
        return globalId;
    }

    @JavascriptInterface
    public void showToast(String value) {
        ToastCommom.createToastConfig().ToastShow(this, value.toString());
    }

    @JavascriptInterface
    public void openRoom(String roomId, String roomName) {
        // Reuses the room click handler directly, passing null as the clicked view.
        new OpenRoomClickListener(this, roomId, roomName, getGlobalId()).onClick(null);
    }

}
