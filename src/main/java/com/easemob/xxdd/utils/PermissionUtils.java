package com.easemob.xxdd.utils;

import android.content.Context;
import android.content.pm.PackageManager;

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
	
}
