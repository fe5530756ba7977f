/*
 * Settings screen with two switches whose states persist in the "getAudioModel" preferences,
 * entries to the about and account screens, and an update check handed to Bugly's Beta module.
 * OnChanged writes each toggle to disk as soon as it flips, and onCreate reads those values back,
 * so the switches reflect the last saved state. The handler and both thread starters pass this
 * activity to helper classes that do the work.
 */
package com.easemob.xxdd.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.easemob.xxdd.R;
import com.easemob.xxdd.config.ServiceManager;
import com.easemob.xxdd.model.data.UpdataData;
import com.easemob.xxdd.view.TmSwitchButton;
import com.tencent.bugly.beta.Beta;

public class SystemActivity extends BaseActivity implements View.OnClickListener ,TmSwitchButton.OnChangedListener{

	private TmSwitchButton audioModelSwitch,passwordSwitch;
	private SharedPreferences preferences;
	
	int pendingCount = 0;
	Handler handler = new VersionCheckHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.xxdd_sys_layout);
		
		audioModelSwitch = (TmSwitchButton) findViewById(R.id.set_auido_model);
		
		passwordSwitch = (TmSwitchButton) findViewById(R.id.passwd_remeber);
	
		preferences = getSharedPreferences("getAudioModel", MODE_PRIVATE);
		// Both keys default to false, so on first run both switches start off.
		boolean stuats = preferences.getBoolean("button_stuats", false);
		audioModelSwitch.setChecked(stuats);
		audioModelSwitch.setOnChangedListener(this);
		boolean checked = preferences.getBoolean("button_stuats_passwd_remeber", false);
		passwordSwitch.setChecked(checked);
		passwordSwitch.setOnChangedListener(this);

		findViewById(R.id.gy).setOnClickListener(new OpenAboutListener(this));
		findViewById(R.id.zhgl).setOnClickListener(new OpenZhglListener(this));
		ViewGroup updataButton = (ViewGroup) findViewById(R.id.set_updata);
		// This click is handled by the activity's own onClick rather than by a separate listener.
		updataButton.setOnClickListener(this);
  
	}

	public void back(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.set_updata:
			
			Beta.checkUpgrade();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Forwards the update data to the ServiceManager singleton, which starts the update.
	 */
	final void saveUpdateData(UpdataData ud) {
		ServiceManager.getInstance().startUpdate(ud);
	}
	
	private void startSyncTask() {
		new FetchUpdateThread(this).start();
	}

	private void startClearTask() {
		new FetchUpdateBadgeThread(this).start();
	}



	@Override
	public void OnChanged(TmSwitchButton switchButton, boolean checkState) {
		// Both switches share this listener, so the view id decides which preference key is
		// written.
		if(switchButton.getId() ==R.id.set_auido_model)
		{
			// commit writes synchronously on the UI thread and finishes before the method returns.
			preferences.edit().putBoolean("button_stuats",checkState).commit();
		}
		else if(switchButton.getId() ==R.id.passwd_remeber)
		{
			preferences.edit().putBoolean("button_stuats_passwd_remeber",checkState).commit();
		}
	}
}
