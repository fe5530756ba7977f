/*
 * Carries out a recommendation click queued by RoomRecommendFragment.sendClickMessage, where the
 * message's what is the tapped view id. The back-image id makes the room activity go back. Each of
 * the five slot ids picks the recommendation at the matching index and builds an Intent with its
 * room id, the current user id, an empty openSource and footprint data. It then asks the room
 * activity to switch rooms.
 */
package com.easemob.xxdd.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.easemob.xxdd.R;
import com.easemob.xxdd.model.data.RecommendUserData;

class RecommendMessageHandler extends Handler {
	final RoomRecommendFragment fragment;

	RecommendMessageHandler(RoomRecommendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		Intent i = new Intent();
		// Every Intent, including the unused one for the back case, carries the fragment's count
		// as set through setCount.
		i.putExtra("RoomRecommendedFragment_count", fragment.count);
		try {
			switch (msg.what) {
			case R.id.room_recomend_backImg:
				fragment.roomActivity.backUp(fragment.backImage);
				break;
			case R.id.room_recomend_rl1:
				// Slot rl1 maps to index 0, rl2 to 1 and so on, matching the order in which
				// bindRecommendUsers filled the views.
				RecommendUserData user = fragment.recommendUsers.get(0);
				i.putExtra("roomId", user.id);
				i.putExtra("userId", fragment.roomActivity.userId);
				i.putExtra("openSource", "");
				// fetchFootPrint also stores a visit record, so the history is written before the
				// room switch starts.
				i.putExtra("UserFootPrintData", fragment.fetchFootPrint(user.openStyle, user.id));
				fragment.roomActivity.switchRoom(i);
				break;

			case R.id.room_recomend_rl2:
				RecommendUserData user2 = fragment.recommendUsers.get(1);
				i.putExtra("roomId", user2.id);
				i.putExtra("userId", fragment.roomActivity.userId);
				i.putExtra("openSource", "");
				i.putExtra("UserFootPrintData", fragment.fetchFootPrint(user2.openStyle, user2.id));
				fragment.roomActivity.switchRoom(i);
				break;


			case R.id.room_recomend_rl3:
				RecommendUserData user3 = fragment.recommendUsers.get(2);
				i.putExtra("roomId", user3.id);
				i.putExtra("userId", fragment.roomActivity.userId);
				i.putExtra("openSource", "");
				i.putExtra("UserFootPrintData", fragment.fetchFootPrint(user3.openStyle, user3.id));
				fragment.roomActivity.switchRoom(i);
				break;

			case R.id.room_recomend_rl4:
				RecommendUserData user4 = fragment.recommendUsers.get(3);
				i.putExtra("roomId", user4.id);
				i.putExtra("userId", fragment.roomActivity.userId);
				i.putExtra("openSource", "");
				i.putExtra("UserFootPrintData", fragment.fetchFootPrint(user4.openStyle, user4.id));
				fragment.roomActivity.switchRoom(i);
				break;


			case R.id.room_recomend_rl5:
				RecommendUserData user5 = fragment.recommendUsers.get(4);
				i.putExtra("roomId", user5.id);
				i.putExtra("userId", fragment.roomActivity.userId);
				i.putExtra("openSource", "");
				i.putExtra("UserFootPrintData", fragment.fetchFootPrint(user5.openStyle, user5.id));
				fragment.roomActivity.switchRoom(i);
				break;
			}
		} catch (Exception e) {
		}
	}
}
