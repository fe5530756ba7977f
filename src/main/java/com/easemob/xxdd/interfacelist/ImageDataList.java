/*
 * Receiver for two kinds of image lists, selected photo entries and album file entries, each
 * delivered as a whole list.
 */
package com.easemob.xxdd.interfacelist;

import com.easemob.xxdd.image.select.PhotoInfo;
import com.easemob.xxdd.model.data.AlbumFileData;

import java.util.List;

/**
 * 图片数据传送
 *
 */
public interface ImageDataList {
	public void setImageData(List<PhotoInfo> list);
	public void setImageFilesData(List<AlbumFileData> list);
}
