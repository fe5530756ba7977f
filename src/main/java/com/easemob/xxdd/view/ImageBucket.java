/*
 * Holds one image folder: its name, image count and image list.
 */
package com.easemob.xxdd.view;

import java.util.List;

/**
 * 文件夹对象
 *
 */
public class ImageBucket {
  public int count = 0;
  public String bucketName;
  public List<ImageItem> imageList;
}
