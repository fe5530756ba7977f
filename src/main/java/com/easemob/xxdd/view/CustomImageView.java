package com.easemob.xxdd.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The room cover: a RoundImageView with rounded corners.
 */
public class CustomImageView extends RoundImageView {
	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setType(TYPE_ROUND);
	}
}
