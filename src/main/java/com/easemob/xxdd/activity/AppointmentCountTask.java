/*
 * Fetches one page of the room's appointment records on a background thread and reports back
 * through the activity's handler. The total goes out as message 30 with the count in arg1, and the
 * rows are parsed into the activity's parseArray. When the horizontal adapter exists, the list is
 * handed to it on the UI thread and message 21 is posted so the handler refreshes it.
 */
package com.easemob.xxdd.activity;

import android.os.Message;

import com.easemob.xxdd.api.RoomApi;
import com.easemob.xxdd.model.data.AppointmentInfoData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

class AppointmentCountTask implements Runnable {
	final RoomInfoActivity activity;

	AppointmentCountTask(RoomInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// page and rows are read from the activity at run time, so they must be set before
			// this task starts.
			JSONObject result = RoomApi.selectAppointCourseInfoPage(this.activity.roomId, this.activity.context,
					this.activity.page, this.activity.rows);
			if (result.has("body")) {
				JSONObject bodyObject = result.getJSONObject("body");
				if (bodyObject.has("totalCount")) {
					// 总计多少个预约信息
					int totalCount = bodyObject.getInt("totalCount");
					// The count travels in arg1; arg2 is unused and left at 0.
					this.activity.handler.sendMessage(Message
							.obtain(null, 30, totalCount, 0));
				}

				if (bodyObject.has("rows")) {

					JSONArray jsonArray = bodyObject.getJSONArray("rows");
					if (jsonArray != null) {
						// 有消息
						this.activity.parseArray = com.alibaba.fastjson.JSON
								.parseArray(jsonArray.toString(), AppointmentInfoData.class);
						if (this.activity.mHorAdapter != null) {
							// The adapter only gets data when it exists, on the UI thread that
							// measures it. Message 21 then has notifyDataSetChanged run there.
							final List<AppointmentInfoData> appointments = this.activity.parseArray;
							this.activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									activity.mHorAdapter.setAppointments(appointments);
								}
							});
							// 更新UI
							this.activity.handler.sendEmptyMessage(21);
						}

					}

				}

			}

		} catch (Exception e) {

		}

	}
}
