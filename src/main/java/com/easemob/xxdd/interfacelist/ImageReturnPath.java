/*
 * Callback that hands back the path of a picked image as a string.
 */
package com.easemob.xxdd.interfacelist;

/**
 * 取回图片的路径；
 *
 */
public interface ImageReturnPath {
	public void imagePath(String path);
}
