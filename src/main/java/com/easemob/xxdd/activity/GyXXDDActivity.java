/*
 * Shows an about screen with the installed app's version name in the banbenhao text view and two
 * entries, each wired to its own click listener. If the package lookup fails, the exception is
 * only logged and the label keeps its layout text.
 */
package com.easemob.xxdd.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.easemob.xxdd.R;

public class GyXXDDActivity extends BaseActivity  {

	private TextView versionView;
	String serviceUrl = "http://www.campus.example/phone/service.html";
	String homeUrl = "http://www.campus.example";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xxdd_gy_layout);
		versionView = (TextView) this.findViewById(R.id.banbenhao);
		try {
			// Flag 0 asks for basic package info only; versionName is the value declared in the
			// app's manifest.
			String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			versionView.setText("版本："+versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		/**
		 * 初始化事件
		 */
		View gwView = this.findViewById(R.id.xxdd_gw);
		View fwView = this.findViewById(R.id.xxdd_fw);
		gwView.setOnClickListener(new GyXXDDOpenBClickListener(this));
		fwView.setOnClickListener(new GyXXDDOpenAClickListener(this));
	}

	/**
	 * 返回
	 * @param v
	 */
	public void back(View v){
		finish();
	}

}
