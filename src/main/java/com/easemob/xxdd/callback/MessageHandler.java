/*
 * Single-method handler taking an Android Message and returning a boolean.
 */
package com.easemob.xxdd.callback;

import android.os.Message;

public interface MessageHandler {
  boolean handleMessage(Message message);
}
