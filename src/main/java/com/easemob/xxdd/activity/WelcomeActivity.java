/*
 * Splash screen that shows the welcome layout and, after three seconds, runs GoToLoginTask on a
 * Timer thread to open the login screen.
 */
package com.easemob.xxdd.activity;

import android.content.Context;
import android.os.Bundle;

import com.easemob.xxdd.R;

import java.util.Timer;

public class WelcomeActivity extends BaseActivity {
	//欢迎界面
	
	Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_layout);
		this.context=this;
		GoToLoginTask task=new GoToLoginTask(this);
		new Timer().schedule(task, 3000);
		
	}
}
