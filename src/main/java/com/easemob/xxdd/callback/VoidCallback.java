/*
 * Minimal callback with one run method taking no arguments and returning nothing.
 */
package com.easemob.xxdd.callback;

public interface VoidCallback {
  void run();
}
