/*
 * A screen with one button that finishes it. onDestroy then starts a new instance of the same
 * screen, so leaving by the button brings up a fresh copy.
 */
package com.easemob.xxdd.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.easemob.xxdd.R;
import com.easemob.xxdd.jni.imp.MediaControlUnit;

public class testActivity extends BaseActivity implements OnClickListener{
	
	public SharedPreferences preferences;
	private MediaControlUnit mediaControl;
	
	String globalId;
	String nickName;
	String userName;
	String userPwd;
	private String ticketId;
	private String phone;
	
	int clickCount=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_activity);
		findViewById(R.id.test_bt).setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any destruction, including the button's finish or a configuration change, launches
		// another instance of this screen.
		Intent intent = new Intent();
		intent.setClass(testActivity.this, testActivity.class);
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		
		this.finish();
	}
}
