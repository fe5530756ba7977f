/*
 * Checks whether the app holds a permission and whether the camera can actually be opened.
 */
package com.easemob.xxdd.utils;

import android.content.pm.PackageManager;
import android.hardware.Camera;

import com.easemob.xxdd.PublicApplication;

public class CheckJurisdictionUtil {

	public static boolean checkJurisdiction(String permission){
		PackageManager pm = PublicApplication.getInstance().getPackageManager();
		// Checks against the fixed package name rather than the running context's.
		boolean permissionCheck = (pm.checkPermission(permission, "com.easemob.xxdd") == PackageManager.PERMISSION_GRANTED);
		if (permissionCheck) {
			return  true;
		}
		return false;
	}


	public static boolean checkJurisdictionCramer(){

		Camera camera =null;
		try {
			// Opens camera 0 and round-trips its parameters; any exception counts as no access,
			// and the camera is released in every case.
			camera= Camera.open(0);
			Camera.Parameters parameters=camera.getParameters();
			camera.setParameters(parameters);
			return true;
		}catch (Exception e){
			return false;
		}finally {
			if (camera != null){
				camera.release();
			}
		}
	}

}
