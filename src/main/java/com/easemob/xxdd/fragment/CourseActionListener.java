/*
 * Callback set for reporting lesson-index and room choices: select, deselect and range select for
 * each, where every room event also carries the room's index, plus a separate index-change event.
 */
package com.easemob.xxdd.fragment;

public interface CourseActionListener {
	public void onIndexSelected(int lesIdx);
	public void onRoomSelected(RoomHolder room, int roomIdx);
	public void onRoomRangeSelected(RoomHolder room, int startRange,
			 int endRange, int roomIdx);
	public void onIndexDeselected(int lesIdx);
	public void onRoomDeselected(RoomHolder room, int roomIdx);
	public void onRoomRangeDeselected(RoomHolder room, int startRange,
			 int endRange, int roomIdx);
	public void onIndexChanged(int lesIdx);
	
}
