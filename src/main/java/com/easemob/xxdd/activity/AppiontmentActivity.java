/*
 * Lists the signed-in user's course appointments and opens a room when one is tapped. onCreate
 * reads globalId from the "userinfo" preferences and fetches one page of appointments from RoomApi
 * while the screen is being created. It parses body.rows with fastjson into one list, which both
 * the activity and the adapter hold. The adapter draws each row through a cached view holder.
 * onItemClick hands the tapped entry's id and openStyle to OpenRoomClickListener.
 */
package com.easemob.xxdd.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.easemob.xxdd.R;
import com.easemob.xxdd.api.RoomApi;
import com.easemob.xxdd.event.OpenRoomClickListener;
import com.easemob.xxdd.model.data.AppiontmentforInfoData;
import com.easemob.xxdd.util.GlideHelper;

import java.util.List;

import org.json.JSONObject;

public class AppiontmentActivity extends Activity implements
		AdapterView.OnItemClickListener {

	private ListView listView;
	private AppointmentAdapter adapter;
	SharedPreferences preferences;
	private List<AppiontmentforInfoData> appointments;
	private String globalId;
	
	public void back(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appiontment_layout);
		preferences = this.getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		// Defaults to "" when nothing is stored, and that value is sent to the server as is.
		globalId = preferences.getString("globalId", "");
		listView = (ListView) findViewById(R.id.appiontment_lv);
		adapter = new AppointmentAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Page 1 with size 50, so appointments past the fiftieth are never fetched. The call
		// returns its response directly, so creation waits for it.
		JSONObject responseObject = RoomApi.selectAppointCourseInfoPageByGlobal(globalId, this,
				1, 50);
		if (responseObject != null) {
			try {
				if (responseObject.has("body")) {
					JSONObject body = responseObject.getJSONObject("body");
					if (body != null && body.has("rows")) {
						// The same list object goes to the field and to the adapter, so the
						// positions in onItemClick match the rows shown.
						appointments = JSON.parseArray(
								body.getJSONArray("rows").toString(),
								AppiontmentforInfoData.class);
						adapter.setAppointments(appointments);
						adapter.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {

			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	class AppointmentAdapter extends BaseAdapter {

		@Override
		public Object getItem(int position) {
			return getAppointment(position);
		}

		Context context;
		private List<AppiontmentforInfoData> appointments;

		void setAppointments(List<AppiontmentforInfoData> appointments) {
			this.appointments = appointments;
		}

		private LayoutInflater inflater;

		public AppointmentAdapter(Context context) {
			this.context = context;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so nothing is drawn until setAppointments runs.
			return appointments == null ? 0 : appointments.size();
		}

		public AppiontmentforInfoData getAppointment(int position) {
			return appointments == null ? null : appointments.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as its id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A row view is inflated once and its holder is stored as the tag. Recycled views
			// reuse that holder, so only the binding below runs on each call.
			if (convertView == null) {
				AppointmentViewHolder holder = new AppointmentViewHolder();
				convertView = inflater.inflate(
						R.layout.appiontment_layout_item, null);
				holder.classImage = (ImageView) convertView
						.findViewById(R.id.class_room_im);
				holder.classTypeText = (TextView) convertView
						.findViewById(R.id.class_type);
				holder.joinCount = (TextView) convertView
						.findViewById(R.id.join_count);
				holder.startTimeText = (TextView) convertView
						.findViewById(R.id.start_class_time);
				holder.teacherName = (TextView) convertView
						.findViewById(R.id.teacher_name);
				holder.classTitle = (TextView) convertView
						.findViewById(R.id.class_title);
				convertView.setTag(holder);
			}
			AppointmentViewHolder holder = (AppointmentViewHolder) convertView
					.getTag();
			AppiontmentforInfoData data = getAppointment(position);
			if (data != null) {
				holder.classTypeText.setText(data.type);
				holder.joinCount.setText("参加人数 ：" + data.count);
				// A missing start time shows the "待定" text instead of null.
				holder.startTimeText.setText("开课时间 ："
						+ (data.startTime == null ? "待定" : data.startTime));
				holder.teacherName.setText("老师 ：" + data.nickName);
				holder.classTitle.setText(data.roomName);
				// The image URL is the uds_ip string resource plus "/upload/" plus imagePath; for
				// imagePath "a.png" it ends in "/upload/a.png". R.drawable.jx_img is passed with
				// it.
				GlideHelper
						.peekInstance()
						.getFileBitmap(
								context,
								context.getString(R.string.uds_ip)
										+ "/upload/" + data.imagePath,
								holder.classImage, R.drawable.jx_img);
			}

			return convertView;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reads the activity's list. Clicks can only reach rows the adapter has, and the adapter
		// shows that same list.
		AppiontmentforInfoData o = appointments.get(position);
		if (o != null) {
			OpenRoomClickListener listener = new OpenRoomClickListener(this,
					o.id, o.openStyle, globalId);
			listener.onClick(view);
		}
	}

	class AppointmentViewHolder {
		ImageView classImage;
		TextView classTypeText;
		TextView classTitle;
		TextView startTimeText;
		TextView teacherName;
		TextView joinCount;
	}

}
