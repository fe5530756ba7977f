/*
 * Finds resource ids by name and type in the app's own package, using the application context
 * stored by init. Every lookup needs init to have run first.
 */
package com.easemob.xxdd.view;

import android.content.Context;
import android.content.res.Resources;

/**
 * Looks up the app's resources by name.
 */
public class Res {
	private static Context context;

	public static void init(Context c) {
		context = c.getApplicationContext();
	}

	private static int getId(String name, String type) {
		Resources resources = context.getResources();
		// getIdentifier returns 0 when no resource of that name and type exists. The id getters
		// pass that 0 on, and getString then throws Resources.NotFoundException.
		return resources.getIdentifier(name, type, context.getPackageName());
	}

	public static String getString(String name) {
		return context.getResources().getString(getId(name, "string"));
	}

	public static int getLayoutID(String name) {
		return getId(name, "layout");
	}

	public static int getWidgetID(String name) {
		return getId(name, "id");
	}

	public static int getDimenID(String name) {
		return getId(name, "dimen");
	}
}
