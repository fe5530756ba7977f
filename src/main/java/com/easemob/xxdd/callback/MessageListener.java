/*
 * Listener interface taking an Android Message and returning a boolean result.
 */
package com.easemob.xxdd.callback;

import android.os.Message;

public interface MessageListener {

	boolean handleMessage(Message message);

}
