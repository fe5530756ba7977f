package com.easemob.xxdd.whereview;

/**
 * Wheel adapter.
 */
public interface WheelAdapter {
	
	/**
	 *返回一个值在指定的索引。
	 * 
	 * @param index the item index
	 * @return the item
	 */
	String getItem(int index);
	
	/**
	 * 提供项目的数量
	 * @return the count of wheel items
	 */
	int getItemsCount();
	
	/**
	 * 返回项目的最大长度
	 * @return the maximum length of wheel items
	 */
	int getMaximumLength();
}
