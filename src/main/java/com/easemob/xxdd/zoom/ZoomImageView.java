package com.easemob.xxdd.zoom;

import android.content.Context;

/**
 * PhotoView that remembers the path of the picture it shows.
 */
public class ZoomImageView extends PhotoView {
	private String path;

	public ZoomImageView(Context context) {
		super(context);
	}

	public void setpath(String path) {
		this.path = path;
	}

	public String getpath() {
		return path;
	}
}
