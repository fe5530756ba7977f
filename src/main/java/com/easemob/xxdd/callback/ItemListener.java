/*
 * Generic listener for items being added or removed, and for Android Messages.
 */
package com.easemob.xxdd.callback;

import android.os.Message;

public interface ItemListener<T> {

	void onItemAdded(T item);

	void onItemRemoved(T item);
	
	void onMessage(Message msg);

}
