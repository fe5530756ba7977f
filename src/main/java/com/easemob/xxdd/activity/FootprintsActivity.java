/*
 * Hosts a web page for footprints and exposes this activity to the page's JavaScript under the
 * name "android". onCreate loads the page and reads every footprint row from the local database
 * into three comma-separated strings. The page pulls these through getRoomIds, getRoomNames and
 * getTeacherNames, along with getGlobalId. The other annotated methods let the page close the
 * screen, show toasts and open a room.
 */
package com.easemob.xxdd.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.db.XxddDatabaseHelper;
import com.easemob.xxdd.event.OpenRoomClickListener;
import com.easemob.xxdd.view.ToastCommom;
import com.easemob.xxdd.view.WebClient;

public class FootprintsActivity extends BaseActivity{
	public WebView webView;
	int state = 1;
	/**
	 * Filled by loadFootprintData; the n-th value in roomIds, roomNames and teacherNames all come
	 * from the same database row.
	 */
	String roomIds = "";
	String roomNames = "";
	String teacherNames = "";
	
	Handler handler = new FootprintsHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.xxdd_tx_layout);
		initWebView();
	}
	
	//init webView
	@SuppressLint("SetJavaScriptEnabled")
	public void initWebView(){
		webView = (WebView) this.findViewById(R.id.webView);
    	// Only methods marked @JavascriptInterface can be called on this object from the page.
    	webView.addJavascriptInterface(this, "android");
    	
    	String url = getString(R.string.web_ip);
    	webView.loadUrl(url + "/K12Phone/footprints.html");
    	webView.setWebViewClient(new WebClient(webView,this));
    	webView.setOnLongClickListener(new FootprintsLongClickListener(this));
    	
    	WebSettings settings = webView.getSettings();
    	settings.setDefaultFontSize(12);
    	settings.setJavaScriptEnabled(true);
    	loadFootprintData();
	}
	
	/**
	 * 读取足迹记录，按列拼接成逗号分隔的字符串
	 */
	final void loadFootprintData(){
		XxddDatabaseHelper dbHelper = XxddDatabaseHelper.getInstance(this);
		Cursor cursor = dbHelper.queryFootprint("", (String[])null);
		try{
			int i = 0;
			// Columns 1, 2 and 3 of each row are appended, with a comma before every value except
			// those of the first row; two rows with room ids 12 and 15 give "12,15".
			while(cursor.moveToNext()){
				if(i == 0){
					
					roomIds += cursor.getString(1);
					roomNames += cursor.getString(2);
					teacherNames += cursor.getString(3);
					i++;
				}else{
					roomIds += "," + cursor.getString(1);
					roomNames += "," + cursor.getString(2);
					teacherNames += "," + cursor.getString(3);
				}
			}
		}finally{
			cursor.close();
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is destroyed after super.onDestroy, so it releases its resources together
		// with the activity.
		webView.destroy();

	}
	
	@JavascriptInterface 
	public void back(){
		finish();
	}
	
	@JavascriptInterface 
	public void showToast(String toast){
		ToastCommom.createToastConfig().ToastShow(this, toast.toString());
	}
	
	@JavascriptInterface 
	public String getGlobalId(){
		SharedPreferences prefs = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// Returns "" when no globalId has been saved.
		String globalId = prefs.getString("globalId", "");
		return globalId;
	}
	
	@JavascriptInterface 
	public String getRoomIds(){
		return roomIds;
	}
	
	@JavascriptInterface 
	public String getRoomNames(){
		return roomNames;
	}
	
	@JavascriptInterface 
	public String getTeacherNames(){
		return teacherNames;
	}
	
	@JavascriptInterface 
	public void openRoom(String roomId, String openStyle){
		// Opens the room as the stored globalId user with null as the clicked view, then sends
		// message 1 to handler.
		new OpenRoomClickListener(this, roomId, openStyle, getGlobalId()).onClick(null);
		handler.sendEmptyMessage(1);
	}
	
	
}
