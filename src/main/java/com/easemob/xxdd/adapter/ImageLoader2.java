package com.easemob.xxdd.adapter;

/**
 * 图片异步加载 (ImageLoadCallback2 的所有者), tag 用于日志
 */
public class ImageLoader2 {

	public String tag = "ImageLoader2";
}
