package com.easemob.xxdd.fragment;

import com.easemob.xxdd.callback.MessageHandler;

/**
 * Exposes a room's message handler and an integer mode to course listeners.
 */
public interface RoomHolder {
	public MessageHandler getRoomInfo();
	public int getMode();
}
