package com.easemob.xxdd.interfacelist;

import android.os.Message;

/**
 * The notification manager；
 * Uses the observer pattern,Record and thinks the viewController；
 * 因为UI使用MVC方式，UI中有多个ViewController，所以这里设计为Observer模式，是为了方便
 * 因为对应如果中间结构采用MVC的结构，Controller是绑定的页面上的View,当页面切换时，那么Controller
 * 的生命周期不再和页面同步
 * 而此时在切换页面后有需要取得对应原来页面中view的引用对象的情况，如果Controller的生命周期和View生命周期一致
 * 那么这种情况会导致取不到。
 *
 */
public interface INotifier<T> {

	/**
	 * 移除观察者对象；
	 * @param viewController
	 *            目标观察者；
	 */
	public void removeNotifyTarget(T viewController);

	/**
	 * 添加观察者对象；
	 * @param viewController 目标观察者；
	 */
	public void addNotifyTarget(T viewController);
	
	/**
	 * 通知观察者更新操作
	 * @param msg 需要交付给观察者的消息；
	 */
	public void notifyAllTargets(Message msg);

}
