package com.easemob.xxdd.view;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebClient extends WebViewClient {
	WebView wv;
	Context context;
	public WebClient(WebView  wv,Context context){
		this.wv = wv;
		this.context = context;
	}
	
	/**
	 * Link clicks are loaded by this WebView itself rather than handed to an external browser.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) // 点击网页里面的链接仍在当前的webview里跳转，不跳到浏览器
	{
		return false;
	}

	/**
	 * 异常处理：提示错误码
	 */
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Only the numeric error code is shown; the description and failingUrl are not.
		ToastCommom.createToastConfig().ToastShow(context, errorCode+"");
	}

}
