/*
 * A download unit that also carries the ImageView to fill and one of two callback kinds: an
 * ImageLoader2 read by getB, or a DownLoadImageCallBack read by getImageCallBack, with each
 * constructor setting one and leaving the other null.
 */
package com.easemob.xxdd.jni.imp;

import android.widget.ImageView;

import com.easemob.xxdd.callback.ImageLoader2;
import com.easemob.xxdd.interfacelist.DownLoadImageCallBack;

public class ImageFileDownLoadUnit extends FileDownLoadUnit {
	private ImageView imageView;

	/**
	 * Shadows the inherited public fileName, which stays null because both constructors call the
	 * parent's empty constructor; getFileName reads this one.
	 */
	private String fileName;

	private ImageLoader2 callback;

	public ImageFileDownLoadUnit(int domainId, int sessionId, int serverType,
			String server, String dir, String uri, int port, String auth,
			ImageLoader2 callback,
			ImageView imageView) {
		this.callback = callback;
		this.imageView = imageView;
		this.fileName = server;
	}

	/**
	 * The room's downloads (updownfile.DownController) report to a DownLoadImageCallBack, read
	 * through getImageCallBack; getB stays null for them.
	 */
	private DownLoadImageCallBack imageCallBack;

	public ImageFileDownLoadUnit(int domainId, int sessionId, int serverType,
			String server, String dir, String uri, int port, String auth,
			DownLoadImageCallBack callback,
			ImageView imageView) {
		this.imageCallBack = callback;
		this.imageView = imageView;
		this.fileName = server;
	}

	public DownLoadImageCallBack getImageCallBack() {
		return imageCallBack;
	}

	public ImageView getIm() {
		return imageView;
	}

	public String getFileName() {
		return fileName;
	}

	public ImageLoader2 getB() {
		return callback;
	}
}
