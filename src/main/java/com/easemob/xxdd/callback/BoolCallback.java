/*
 * Callback reporting a single boolean outcome through onResult.
 */
package com.easemob.xxdd.callback;

public interface BoolCallback {
  void onResult(boolean success);
}
