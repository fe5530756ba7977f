/*
 * Turns screen-on, screen-off and user-present broadcasts into calls on one ScreenStateListener.
 * start stores the listener and registers a receiver created in code. stop clears the listener and
 * unregisters that receiver. Whether the listener is non-null is what stop uses to decide if there
 * is anything to unregister.
 */
package com.easemob.xxdd.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听屏幕点亮、熄灭和解锁 (start 注册, stop 注销)
 */
public class RoomStatusFetcher {

    private final Context context;
    private ScreenStateListener listener;

    /**
     * A single receiver instance per fetcher, so stop can hand the same object to
     * unregisterReceiver.
     */
    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Once stop has cleared the listener, any broadcast that still arrives is dropped.
            if (listener == null) {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                listener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                listener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                listener.onUserPresent();
            }
        }
    };

    public RoomStatusFetcher(Context context) {
        this.context = context;
    }

    public void start(ScreenStateListener listener) {
        this.listener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Registered in code because the screen on and off broadcasts only reach receivers
        // registered at runtime, not ones declared in the manifest.
        context.registerReceiver(screenReceiver, filter);
    }

    public void stop() {
        // Calling stop before start, or a second time, does nothing, so unregisterReceiver is not
        // given a receiver it does not know.
        if (listener != null) {
            listener = null;
            context.unregisterReceiver(screenReceiver);
        }
    }

    public interface ScreenStateListener {
        void onUserPresent();

        void onScreenOn();

        void onScreenOff();
    }
}
