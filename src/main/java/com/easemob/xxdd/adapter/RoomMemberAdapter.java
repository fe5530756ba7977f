/*
 * Renders room members from maps, styling each row by its "roleName" value and showing camera and
 * microphone icons from the "sxtF" and "mkfF" flags. After class starts, a teacher, or any viewer
 * while mediaControl is null, sees a checkbox per row. Its state is stored in the row map's "cb"
 * entry by CheckedChangeListener, so it survives recycling. When the activity allows media and
 * class has started, the icons get MediaClickListener instances. These open or close that member's
 * video or audio through RoomMainActivity.mediaControl and flip the icon and its "0"/"1" tag. The
 * Context must be a RoomMainActivity.
 */
package com.easemob.xxdd.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.RoomMainActivity;
import com.easemob.xxdd.jni.model.MediaType;
import com.easemob.xxdd.jni.model.PduType;
import com.easemob.xxdd.jni.model.UserMedia;
import com.easemob.xxdd.media.CameraPreview;
import com.easemob.xxdd.view.ToastCommom;

import java.util.List;
import java.util.Map;

public class RoomMemberAdapter extends BaseAdapter {

	/**
	 * Held by reference; CheckedChangeListener writes "cb" values back into these maps.
	 */
	private List<Map<String, String>> rows;
	private Context context;
	private LayoutInflater inflater;

	public RoomMemberAdapter(List<Map<String, String>> rows, Context context) {
		super();
		this.rows = rows;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Unlike getRow, this assumes rows is non-null.
		return rows.size();
	}

	public Map<String, String> getRow(int position) {
		// Returns null for a null list or a position greater than the size.
		return (rows == null || rows.size() < position) ? null : rows
				.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getRow(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.xxdd_yh_list, null);
			viewHolder.roleNameText = (TextView) convertView
					.findViewById(R.id.roleName);
			viewHolder.levelText = (TextView) convertView
					.findViewById(R.id.level);
			viewHolder.userNameText = (TextView) convertView
					.findViewById(R.id.userName);
			viewHolder.extraText2 = (TextView) convertView
					.findViewById(R.id.xz2);
			viewHolder.userIdText = (TextView) convertView
					.findViewById(R.id.userId);
			viewHolder.extraText1 = (TextView) convertView
					.findViewById(R.id.xz1);
			viewHolder.cameraButton = (ImageView) convertView
					.findViewById(R.id.sxt);
			viewHolder.micButton = (ImageView) convertView.findViewById(R.id.mkf);
			viewHolder.selectBox = (CheckBox) convertView.findViewById(R.id.select);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Map<String, String> row = getRow(position);

		if (row != null) {
			// The checkbox is shown only after class start for a teacher view or while
			// mediaControl is null; in every other case it is hidden.
			if (RoomMainActivity.statusCallback != null && RoomMainActivity.statusCallback.isStartClass()) {
				if (RoomMainActivity.mediaControl == null
						|| RoomMainActivity.mediaControl.isTeacher()) {
					if (viewHolder.selectBox.getVisibility() == View.GONE) {
						viewHolder.selectBox.setVisibility(View.VISIBLE);
					}
					// The listener is detached before setChecked, so restoring a recycled row's
					// state cannot fire the previous row's listener and overwrite its "cb" value.
					viewHolder.selectBox.setOnCheckedChangeListener(null);
					// A "cb" value of "0" means checked; any other value or a missing key shows
					// unchecked, so a new row without "cb" starts unchecked.
					if (row.get("cb") != null && row.get("cb").equals("0")) {
						viewHolder.selectBox.setChecked(true);
					} else {
						viewHolder.selectBox.setChecked(false);
					}
					viewHolder.selectBox.setOnCheckedChangeListener(new CheckedChangeListener(position));
				} else {
					viewHolder.selectBox.setVisibility(View.GONE);
				}
			} else {
				viewHolder.selectBox.setVisibility(View.GONE);
			}
			
			LinearLayout optionsLayout = (LinearLayout) convertView
					.findViewById(R.id.options);
			
			// Rows need non-null "roleName", "level", "userName", "globalId" and "sendFlag"
			// values, or these calls throw.
			viewHolder.roleNameText.setText(row.get("roleName").toString());
			viewHolder.levelText.setText(row.get("level").toString());
			viewHolder.userNameText.setText(row.get("userName").toString());
			viewHolder.userIdText.setText(row.get("globalId").toString());
			// A missing or empty value hides the extra text. Setting VISIBLE again for a real
			// value matters because a recycled row may have hidden it.
			if (row.get("xz2") == null || row.get("xz2").equals("")) {
				viewHolder.extraText2.setVisibility(View.GONE);
			} else {
				viewHolder.extraText2.setText(row.get("xz2").toString());
				viewHolder.extraText2.setVisibility(View.VISIBLE);
			}
			if (row.get("xz1") == null || row.get("xz1").equals("")) {
				viewHolder.extraText1.setVisibility(View.GONE);
			} else {
				viewHolder.extraText1.setText(row.get("xz1").toString());
				viewHolder.extraText1.setVisibility(View.VISIBLE);
			}

			/**
			 * 发言状态 可以发言-->禁止  禁止发言-->解除发言	 
			 */
			if(row.get("sendFlag").equals("true")){
				((TextView) convertView.findViewById(R.id.addProhibition)).setText("解除禁言");
			}else{
				((TextView) convertView.findViewById(R.id.addProhibition)).setText("禁止发言");
			}
			
			// < --老师角色 --> 
			if (row.get("roleName").toString().equals("老师")) {
				// The teacher role hides both extra texts even when "xz1" or "xz2" hold values.
				viewHolder.extraText1.setVisibility(View.GONE);
				viewHolder.extraText2.setVisibility(View.GONE);
				
				// 显示等级、等级颜色、名字颜色、背景颜色
				viewHolder.levelText.setVisibility(View.VISIBLE);
				// Each role branch sets the colors it uses, since recycled rows carry the previous
				// row's colors. A roleName matching none of the six labels keeps whatever colors
				// and level visibility the recycled view had.
				viewHolder.roleNameText.setBackgroundColor(context.getResources()
						.getColor(R.color.ls));
				viewHolder.levelText.setBackgroundColor(context.getResources().getColor(
						R.color.lsLevel));
				viewHolder.userNameText.setTextColor(context.getResources().getColor(
						R.color.white));
				convertView.findViewById(R.id.yhRelativeLayout).setBackgroundColor(
						context.getResources().getColor(R.color.btn3));
				
			// < --家长角色 --> 
			} else if (row.get("roleName").toString().equals("家长")) {
				
				// 显示等级、等级颜色、名字颜色、背景颜色
				viewHolder.levelText.setVisibility(View.VISIBLE);
				viewHolder.roleNameText.setBackgroundColor(context.getResources()
						.getColor(R.color.jz));
				viewHolder.levelText.setBackgroundColor(context.getResources().getColor(
						R.color.jzLevel));
				viewHolder.userNameText.setTextColor(context.getResources().getColor(
						R.color.jz));
				convertView.findViewById(R.id.yhRelativeLayout).setBackgroundColor(
						context.getResources().getColor(R.color.btn2));
				
				
			// < --学生角色 --> 
			} else if (row.get("roleName").toString().equals("学生")) {
				
				// 显示等级、等级颜色、名字颜色、背景颜色
				viewHolder.levelText.setVisibility(View.VISIBLE);
				viewHolder.roleNameText.setBackgroundColor(context.getResources()
						.getColor(R.color.xs));
				viewHolder.levelText.setBackgroundColor(context.getResources().getColor(
						R.color.xsLevel));
				viewHolder.userNameText.setTextColor(context.getResources().getColor(
						R.color.white));
				convertView.findViewById(R.id.yhRelativeLayout).setBackgroundColor(
						context.getResources().getColor(R.color.btn2));
				
				
			// < --旁听角色 --> 


			} else if (row.get("roleName").toString().equals("旁听")) {
				
				// 隐藏等级，设置角色颜色、名字颜色、背景颜色
				viewHolder.roleNameText.setBackgroundColor(context.getResources()
						.getColor(R.color.pt));
				// For "旁听" the level is hidden and its background is left untouched.
				viewHolder.levelText.setVisibility(View.GONE);
				viewHolder.userNameText.setTextColor(context.getResources().getColor(
						R.color.pt));
				convertView.findViewById(R.id.yhRelativeLayout).setBackgroundColor(
						context.getResources().getColor(R.color.btn2));
			
				
			// < --助教角色 --> 
				
			} else if (row.get("roleName").toString().equals("助教")) {
				
				// 显示等级、等级颜色、名字颜色、背景颜色
				viewHolder.levelText.setVisibility(View.VISIBLE);
				viewHolder.roleNameText.setBackgroundColor(context.getResources()
						.getColor(R.color.burlywood));
				viewHolder.levelText.setBackgroundColor(context.getResources().getColor(
						R.color.lsLevel));
				viewHolder.userNameText.setTextColor(context.getResources().getColor(
						R.color.white));
				convertView.findViewById(R.id.yhRelativeLayout).setBackgroundColor(
						context.getResources().getColor(R.color.btn3));
				
			} else if (row.get("roleName").toString().equals("巡管")) {
				
				// 显示等级、等级颜色、名字颜色、背景颜色
				viewHolder.levelText.setVisibility(View.VISIBLE);
				viewHolder.roleNameText.setBackgroundColor(context.getResources()
						.getColor(R.color.burlywood));
				viewHolder.levelText.setBackgroundColor(context.getResources().getColor(
						R.color.lsLevel));
				viewHolder.userNameText.setTextColor(context.getResources().getColor(
						R.color.white));
				convertView.findViewById(R.id.yhRelativeLayout).setBackgroundColor(
						context.getResources().getColor(R.color.btn3));
				
			}
			
			
			// Any non-null value other than "0" counts as on: "2" shows sxt1 with tag "1", while
			// null or "0" shows sxt with tag "0".
			String sxtFlag = row.get("sxtF");
			String mkfFlag = row.get("mkfF");
			
			if (sxtFlag != null && !sxtFlag.equals("0")) {
				// The tag carries the on/off state that MediaClickListener reads on click and
				// flips after sending.
				viewHolder.cameraButton.setTag("1");
				viewHolder.cameraButton.setImageResource(R.drawable.sxt1);
				
			} else {
				viewHolder.cameraButton.setTag("0");
				viewHolder.cameraButton.setImageResource(R.drawable.sxt);
			}
			
			if (mkfFlag != null && !mkfFlag.equals("0")) {
				viewHolder.micButton.setTag("1");
				viewHolder.micButton.setImageResource(R.drawable.mkf1);
				
			} else {
				viewHolder.micButton.setTag("0");
				viewHolder.micButton.setImageResource(R.drawable.mkf);
			}
			
			// Listeners are attached only when media is allowed and class has started; "globalId"
			// must parse as an integer.
			if (((RoomMainActivity) this.context).isMediaAllowed() && RoomMainActivity.statusCallback != null && RoomMainActivity.statusCallback.isStartClass()) {
				viewHolder.cameraButton.setOnClickListener(new MediaClickListener(1, Integer.valueOf(row.get("globalId").toString()), context));
				viewHolder.micButton.setOnClickListener(new MediaClickListener(2, Integer.valueOf(row.get("globalId").toString()), context));
			}
			
			// < ---隐藏用户操作项布局--> 
			optionsLayout.setVisibility(View.GONE);
		}

		return convertView;
	}

	/** <  ---每个显示的视图--> */
	public final class ViewHolder {

		// 用户id
		public TextView userIdText;
		// 左边角色名字
		public TextView roleNameText;
		// 左边等级显示
		public TextView levelText;
		// 左边用户名字
		public TextView userNameText;
		// 附加文字（xz2）
		public TextView extraText2;
		// 多选框
		public CheckBox selectBox;
		// 摄像头按钮
		public ImageView cameraButton;
		// MIC开关
		public ImageView micButton;
		// 附加文字（xz1）
		public TextView extraText1;
		// 用户操作项
		public LinearLayout optionsLayout;

	}
	
	
	/**   ---多媒体点击事件监听器--> */
	class MediaClickListener implements View.OnClickListener{
		private static final String TAG = "MediaOnclick";
		/**
		 * 1 selects the camera (COMMON_VIDEO); any other value selects the microphone
		 * (COMMON_AUDIO).
		 */
		int type;
		int userId;
		Context context;
		
		public MediaClickListener(int type, int userId, Context context) {
			this.type = type;
			this.userId = userId;
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			
			// A click does nothing unless media is allowed. When sharedOnclick.isSk() is false, it
			// shows the start-class toast instead.
			if (((RoomMainActivity) this.context).isMediaAllowed()) {
				if (((RoomMainActivity) this.context).sharedOnclick.isSk()) {
					UserMedia userMedia = new UserMedia();
					if (type == 1) {
						userMedia._mediaType = MediaType.COMMON_VIDEO;
					} else {
						// 查询当前已开启语音的用户数
						UserMedia speakingNumUsers = new UserMedia();
						speakingNumUsers._mediaType = MediaType.COMMON_AUDIO;
						speakingNumUsers._userid = Integer.valueOf(((RoomMainActivity) this.context).userIdText);

						// For audio, first queries the opened-audio count using the caller's own
						// id. At 4 or more a toast is shown, and the flow continues to build the
						// request.
						int sendMsg = RoomMainActivity.mediaControl.sendMsg(PduType.LIBPDU_OPENED_AUDIO_CNT, speakingNumUsers);
						Log.e(TAG, "sendMsg COUNT=" + sendMsg);
						if (sendMsg >= 4) {
							ToastCommom.createToastConfig().ToastShow(context, "最高可支持四位用户同时语音");
						}
						userMedia._mediaType = MediaType.COMMON_AUDIO;
					}
					userMedia._userid = userId;

					// A null or "0" tag means off. That click shows the on icon, sends
					// LIBPDU_OPEN_USER_MEDIA and sets the tag to "1". Otherwise it shows the off
					// icon, sends LIBPDU_CLOSE_USER_MEDIA and sets the tag to "0".
					if (v.getTag() == null || v.getTag().toString().equals("0")) {
						
						if (type == 1) {
							((ImageView) v).setImageResource(R.drawable.sxt1);
						} else {
							((ImageView) v).setImageResource(R.drawable.mkf1);
						}
						
						RoomMainActivity.mediaControl.MediaControlUnit_sendMsg(
								PduType.LIBPDU_OPEN_USER_MEDIA, userMedia);
						
						// When a teacher opens media for their own id, matching both teacherId and
						// userIdText, local preview is enabled and surface 1 is turned on. This
						// check does not test type.
						if (RoomMainActivity.mediaControl.isTeacher()
								&& String.valueOf(userId).equals(((RoomMainActivity) this.context).teacherId)
								&& String.valueOf(userId).equals(((RoomMainActivity) this.context).userIdText)) {
							CameraPreview.previewEnabled = true;
							((RoomMainActivity) this.context).setSurfaceState(1, true);
						}
						v.setTag("1");
					
					} else {
						
						
						if (type == 1) {
							((ImageView) v).setImageResource(R.drawable.sxt);
						} else {
							((ImageView) v).setImageResource(R.drawable.mkf);
						}
						
						RoomMainActivity.mediaControl.MediaControlUnit_sendMsg(
								PduType.LIBPDU_CLOSE_USER_MEDIA, userMedia);
						
						// Closing turns preview off only for the camera, only for the teacher's
						// own id, and only while videoSession is non-null.
						if (RoomMainActivity.mediaControl.isTeacher()
								&& String.valueOf(userId).equals(((RoomMainActivity) this.context).teacherId)
								&& (type == 1)
								&& String.valueOf(userId).equals(((RoomMainActivity) this.context).userIdText)) {
							if (((RoomMainActivity) this.context).videoSession != null) {
								CameraPreview.previewEnabled = false;
								((RoomMainActivity) this.context).setSurfaceState(1, false);
							}
						}
						v.setTag("0");
					}
				} else {
					ToastCommom.createToastConfig().ToastShow(context,
							"请先点击开始上课");
				}
			}
		}
		
	}
	
	/**
	 * Stores the checkbox state in the row map, with checked as "0" and unchecked as "1", matching
	 * how getView reads "cb". A position no longer in rows is ignored by catching
	 * IndexOutOfBoundsException.
	 */
	class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

		/**
		 * Fixed at bind time, so it refers to the index the row had when getView ran.
		 */
		int position;
		
		public CheckedChangeListener(int position) {
			this.position = position;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			try {
				if (isChecked) {
					rows.get(position).put("cb", "0");
				} else {
					rows.get(position).put("cb", "1");
				}
			} catch (IndexOutOfBoundsException e) {
				// ignore
			}
		}
		
	}
	
	
}
