/*
 * Passes the application singleton into the native initJniEnvironment method through one static
 * entry point.
 */
package com.easemob.xxdd.jni.imp;

import com.easemob.xxdd.PublicApplication;

public class InitEnvironment {
	public static void initEnvironment(){
		initJniEnvironment(PublicApplication.getInstance());
	}
	
	public static native void initJniEnvironment(Object object);
	
}
