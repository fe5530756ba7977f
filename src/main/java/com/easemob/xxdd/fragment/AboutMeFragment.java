/*
 * Shows an about screen with the app's installed version name, an upgrade check through the Bugly
 * Beta library, and a contact button. The contact button opens a QQ chat with a fixed uin when
 * that client is installed, and otherwise shows a toast. The root view consumes every touch, so
 * touches never reach views beneath this fragment.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.util.ToastUtils;
import com.easemob.xxdd.utils.CheackQQWeixin;
import com.tencent.bugly.beta.Beta;

public class AboutMeFragment extends BaseOprationFragmentV4 implements View.OnClickListener {

	private TextView version;

	@Override
	protected FragmentManager getAvailFragmentManager() {
		return getChildFragmentManager();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.about_me_layout, null);
		// onTouch returns true for every event, so with this listener on the root, each touch on
		// the screen ends here.
		v.setOnTouchListener(this);
		v.findViewById(R.id.call_me).setOnClickListener(this);
		v.findViewById(R.id.call_update).setOnClickListener(this);
		version = (TextView) v.findViewById(R.id.version);
		try {
			// Reads this app's own package info. If NameNotFoundException is thrown, the version
			// text keeps its layout value and only a stack trace is printed.
			String versionName = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName; 
			version.setText("版本："+versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return v;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onClick(View v) {
		// Only call_me and call_update get this listener, so any click that is not call_update is
		// handled as call_me.
		if (v.getId() == R.id.call_update)
			Beta.checkUpgrade();
		else {
			if (CheackQQWeixin.isQQClientAvailable(mActivity)) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + "123456789"));
				startActivity(i);
			} else {
				ToastUtils.getToastUtils().showToast(mActivity, "请确认是否有QQ应用");
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}
}
