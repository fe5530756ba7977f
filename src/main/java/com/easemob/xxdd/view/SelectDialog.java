/*
 * AlertDialog subclass that only forwards its two constructors and onCreate to the superclass,
 * adding no behaviour.
 */
package com.easemob.xxdd.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

public class SelectDialog extends AlertDialog {
	public SelectDialog(Context context, int theme) {
		super(context, theme);
	}

	public SelectDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
