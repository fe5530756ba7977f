package com.easemob.xxdd.whereview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Contract between a wheel and its data. A non-null view passed to getItem or getEmptyItem may be
 * reused. Registered observers are how the wheel learns that the data changed.
 */
public interface WheelViewAdapter
{
	/**
	 * 获取一个滚轮项目视图
	 * 
	 * @param index
	 *            滚轮中物品的索引 <code>0..<code> (getItemsCount() - 1)
	 * @param view
	 *            从前布局或空的滚轮项目视图，或空，如果没有布局
	 * @param parent
	 *            父视图
	 * @return 视图滚轮轮项目视图
	 */
	View getItem(int index, View view, ViewGroup parent);

	/**
	 * 获取空项目视图
	 * 
	 * @param view
	 *            从前使用项目视图或空项目视图，或空，如果没有布局
	 * @param parent
	 *             父视图
	 * @return
	 *         空项目视图
	 */
	View getEmptyItem(View view, ViewGroup parent);

	/**
	 * 注册dataSetObserver收听到数据的变化
	 * 
	 * @param observer
	 *            观察
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 取消注册dataSetObserver
	 * 
	 * @param observer
	 *            观察
	 */
	void unregisterDataSetObserver(DataSetObserver observer);

	/**
	 * 返回项目的数量
	 * 
	 * @return 项目的数量
	 */
	int getItemsCount();
}
