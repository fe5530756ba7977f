package com.easemob.xxdd.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

	private static String pkgName = "com.easemob.xxdd";
	
	/**
	 * Always checks the fixed package name rather than context's package, and prints the result to
	 * stdout either way.
	 */
	public static boolean checkPermission(Context context, String permName) {
		if (context.getPackageManager().checkPermission(permName, pkgName) == PackageManager.PERMISSION_GRANTED) {
			System.out.println(pkgName + "has permission : " + permName);
			return true;
		}
		System.out.println(pkgName + "not has permission : " + permName);
		return false;
	}
	
	/**
	 * The request code of a single request is its index here: 4 asks for the camera and 7 for
	 * the pictures on the card (UpdataUserImageFragment).
	 */
	private static final String[] requestPermissions = {
			Manifest.permission.RECORD_AUDIO,
			Manifest.permission.GET_ACCOUNTS,
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.CAMERA,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE
	};
	public static final int CODE_MULTI_PERMISSION = 100;

	public interface PermissionGrant {
		void onPermissionGranted(int requestCode);
	}

	/**
	 * True when the permission is already granted (grant is told at once); otherwise asks for it
	 * and the answer comes to the activity's onRequestPermissionsResult.
	 */
	public static boolean requestPermission(Activity activity, int requestCode, PermissionGrant grant) {
		String permission = requestPermissions[requestCode];
		if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
			grant.onPermissionGranted(requestCode);
			return true;
		}
		ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
		return false;
	}

	/**
	 * True when all of them are already granted; otherwise asks for the missing ones together
	 * under CODE_MULTI_PERMISSION.
	 */
	public static boolean requestMultiPermissions(Activity activity, PermissionGrant grant) {
		List<String> missing = new ArrayList<String>();
		for (String permission : requestPermissions) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		if (missing.isEmpty()) {
			grant.onPermissionGranted(CODE_MULTI_PERMISSION);
			return true;
		}
		ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), CODE_MULTI_PERMISSION);
		return false;
	}

	/**
	 * True (and grant is told) when every permission of the answer was granted.
	 */
	public static boolean requestPermissionsResult(Activity activity, int requestCode, String[] permissions,
			int[] grantResults, PermissionGrant grant) {
		if (grantResults == null || grantResults.length == 0) {
			return false;
		}
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		grant.onPermissionGranted(requestCode);
		return true;
	}
}
