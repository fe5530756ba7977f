package com.easemob.xxdd.view;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册选中的图片，按选择顺序；上限是 PublicWay.num。打开相册的界面先清空它，相册完成后其 handler 的
 * 消息 1 从这里读取。
 */
public class Bimp {
	public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
