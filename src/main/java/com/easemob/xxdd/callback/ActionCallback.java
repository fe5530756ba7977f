/*
 * Callback interface with one no-argument action method.
 */
package com.easemob.xxdd.callback;

public interface ActionCallback {
    void onAction();
}
