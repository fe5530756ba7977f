/*
 * Callback with three no-argument hooks named for start, stop and pause.
 */
package com.easemob.xxdd.callback;

public interface PlaybackCallback {

    void onStart2();

    void onStop2();

    void onPause2();

}
