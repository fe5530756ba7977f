/*
 * Holds the parameters of one image load: the target view id, the decode size, the source url, an
 * optional listener and mode, and a cache key built from the url and size.
 */
package com.easemob.xxdd.transfer;

import com.easemob.xxdd.callback.MessageListener;

public class DownloadRequest {
	public int loadMode;
	public int viewId;
	public int type;
	public int width, height;
	/**
	 * The key is built as url_width_height. For example, "a.jpg" at 100 by 80 gives
	 * "a.jpg_100_80", so one file at two sizes is cached twice.
	 */
	public String cacheKey;
	public String url;
	/**
	 * When true, ImageLoader2 caches the decoded bitmap but does not show it.
	 */
	public boolean skipView = false;
	public MessageListener callback;
	public int position;

	public DownloadRequest(int type, int viewId, int width, int height, String url) {
		super();
		this.type = type;
		this.viewId = viewId;
		this.width = width;
		this.height = height;
		this.url = url;
		this.cacheKey = this.url + "_" + this.width + "_" + this.height;
	}

	public DownloadRequest(int type, int viewId, int width, int height, String url, int position) {
		super();
		this.type = type;
		this.viewId = viewId;
		this.width = width;
		this.height = height;
		this.url = url;
		this.position = position;
		this.cacheKey = this.url + "_" + this.width + "_" + this.height;
	}

	public DownloadRequest(int type, int viewId, int width, int height, String url, MessageListener callback, int mode) {
		super();
		this.type = type;
		this.viewId = viewId;
		this.width = width;
		this.height = height;
		this.url = url;
		this.cacheKey = this.url + "_" + this.width + "_" + this.height;
		this.callback = callback;
		this.loadMode = mode;
	}
}
