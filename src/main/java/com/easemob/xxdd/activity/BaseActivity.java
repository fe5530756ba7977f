/*
 * Common base for the app's activities, handling registration, toasts, permissions and one message
 * code. On a fresh start, onCreate adds the activity to PublicApplication's activities list
 * (except ViewBaseActivity) and registers it with ToastUtils; onDestroy undoes both and cancels
 * any toast. When the system restores saved state instead, the activity relaunches
 * ViewBaseActivity in a new, cleared task. Permission requests go through PermissionUtils with a
 * grant callback that does nothing. handleMessage reacts to one message code by clearing the
 * observer's mCom and calling the toObserverable hook, which is empty here.
 */
package com.easemob.xxdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.rx.CommunicationObserver;
import com.easemob.xxdd.rx.RxView;
import com.easemob.xxdd.utils.PermissionUtils;
import com.easemob.xxdd.util.ToastUtils;

public class BaseActivity extends AppCompatActivity implements RxView {
	public CommunicationObserver mCommunicationObserver;
	private static final String mPageName = "BaseActivity";
	private static final String TAG = "BaseActivity";

	@Override protected void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) {//restored after the process was killed: restart from the entry activity
			// Passing null instead of the saved bundle makes the framework skip restoring this
			// instance's saved fragments and view state.
			super.onCreate(null);
			Intent intent = new Intent(this, ViewBaseActivity.class);
			// CLEAR_TASK with NEW_TASK removes every activity in the current task, this one
			// included. On this path the activity is never added to the activities list or to
			// ToastUtils.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			super.onCreate(savedInstanceState);
			if (!(this instanceof ViewBaseActivity)) {
				PublicApplication.getInstance().activities.add(this);
			}
			ToastUtils.getToastUtils().addContext(this);
		}
	}

	@Override public int classType() {
		return 0;
	}

	@Override public void toObserverable() {

	}

	public boolean CheckAllPermissions(AppCompatActivity permissionActivity){
		return   PermissionUtils.requestMultiPermissions(permissionActivity, getmPermissionGrant());
	}

	public boolean CheckPermissions(AppCompatActivity permissionActivity,int requestCode){
		return   PermissionUtils.requestPermission(permissionActivity, requestCode, getmPermissionGrant());
	}

	@Override public boolean handleMessage(Message msg) {
		// For message 393217, pending entries in mCom are cleared before toObserverable runs, and
		// true marks the message as handled. Any other code returns false so other handlers can
		// take it.
		if (msg.what == 393217) {
			if (mCommunicationObserver != null) {
				mCommunicationObserver.mCom.clear();
			}
			toObserverable();
			return true;
		}
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, mPermissionGrant);
	}

	private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
		@Override public void onPermissionGranted(int requestCode) {
		}
	};

	public PermissionUtils.PermissionGrant getmPermissionGrant() {
		return mPermissionGrant;
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		ToastUtils.getToastUtils().removeContext(this);
		ToastUtils.getToastUtils().Cancel();
		if (mCommunicationObserver != null) mCommunicationObserver.mCom.clear();
		// Activities created through the restore path were never added, so the contains check
		// makes removal happen only for registered ones.
		if (PublicApplication.getInstance().activities.contains(this)) {
			PublicApplication.getInstance().activities.remove(this);
		}
	}

	@Override protected void onPause() {
		super.onPause();
	}

	@Override protected void onResume() {
		super.onResume();
		// The context is registered again on every resume, not only in onCreate.
		ToastUtils.getToastUtils().addContext(this);
	}
}
