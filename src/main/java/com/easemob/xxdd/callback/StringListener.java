/*
 * Callback interface that delivers one String value to its implementer.
 */
package com.easemob.xxdd.callback;

public interface StringListener {
    void onString(String string);
}
