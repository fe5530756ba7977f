/*
 * Callback that delivers one int index to its implementer.
 */
package com.easemob.xxdd.callback;

public interface IntCallback {
  void onIndex(int index);
}
