/*
 * Binds a list of string maps, one per room participant, to rows of the xxdd_yh_list layout,
 * caching each row's widgets in a Zujian holder stored as the row view's tag. Each row shows role,
 * level, name, global id and two qualification labels, colors the row by its role text, and draws
 * camera and microphone icons from the "sxtF" and "mkfF" flags. During class, for a teacher or
 * before mcu exists, a checkbox writes its state back into the row map under "cb". For a teacher
 * in class, tapping an icon sends open or close media messages through mcu. The context is cast to
 * RoomMainActivity throughout, so it must be one.
 */
package com.easemob.xxdd.adapter;

import android.content.Context;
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
import com.easemob.xxdd.media.SurfaceHolderCallback;
import com.easemob.xxdd.util.ToastUtils;

import java.util.List;
import java.util.Map;

/**
 * listViewAdapter适配器
 */
public class YhLvAdapter extends BaseAdapter {

	/**
	 * Backing data, also written in place by SelectBoxOnclick under "cb"; getView calls methods on
	 * roleName, level, userName, globalId and sendFlag without null checks, so each map must hold
	 * those keys.
	 */
	private List<Map<String, String>> list;
	private LayoutInflater layoutInflater;
	// 上下文
	private Context context;

	public YhLvAdapter(List<Map<String, String>> list, Context context) {
		this.list = list;
		this.context = context;
		// Created once from the context and reused for every row that has to be inflated.
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Map<String, String> getItem(int position) {
		if (list == null) {
			return null;
		}
		if (list.size() < position) {
			return null;
		}
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow an item when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Zujian zj;
		// 组件集合，对应xxdd_yh_list.xml中的控件
		if (convertView == null) {
			// New row path: inflate and look up each child once, then keep the holder as the
			// view's tag so recycled rows skip findViewById.
			zj = new Zujian();
			// 获得组件，实例化组件
			convertView = layoutInflater.inflate(R.layout.xxdd_yh_list, null);
			zj.roleName = (TextView) convertView.findViewById(R.id.roleName);
			zj.level = (TextView) convertView.findViewById(R.id.level);
			zj.userName = (TextView) convertView.findViewById(R.id.userName);
			zj.xz2 = (TextView) convertView.findViewById(R.id.xz2);
			zj.userId = (TextView) convertView.findViewById(R.id.userId);
			zj.xz1 = (TextView) convertView.findViewById(R.id.xz1);
			zj.sxt = (ImageView) convertView.findViewById(R.id.sxt);
			zj.mkf = (ImageView) convertView.findViewById(R.id.mkf);
			zj.checkBoxSelect=(CheckBox)convertView.findViewById(R.id.select);
			convertView.setTag(zj);
		} else {
			zj = (Zujian) convertView.getTag();
		}

		String roleName, level, userName, userId, xz1, xz2,isCanSendMessage;
		final Map<String, String> map = getItem(position);
		// 将设置好的属性赋予xxdd_yh_list.xml中对应的控件
		if (map != null) {
			// The checkbox is shown only when statusCallback reports class started and the local
			// user is a teacher or mcu is still null; in every other case it is hidden.
			if (((RoomMainActivity)context).statusCallback != null && ((RoomMainActivity)context).statusCallback.isStartClass()) {
				if (((RoomMainActivity)context).mcu == null || ((RoomMainActivity)context).mcu.isTeacher()) {
					if (zj.checkBoxSelect.getVisibility() == View.GONE) {// 动态布局切换
						zj.checkBoxSelect.setVisibility(View.VISIBLE);
					}
					// The listener is replaced before setChecked so that, on a recycled row, the
					// change fired by setChecked is written to this position's map rather than the
					// row the view showed before.
					zj.checkBoxSelect
							.setOnCheckedChangeListener(new SelectBoxOnclick(
									position));
					// A "cb" of "0" means checked; anything else, including a missing key, means
					// unchecked, the same encoding SelectBoxOnclick writes.
					if (map.get("cb") != null && map.get("cb").equals("0")) {
						zj.checkBoxSelect.setChecked(true);
					} else {
						zj.checkBoxSelect.setChecked(false);
					}
				}else{
					zj.checkBoxSelect.setVisibility(View.GONE);
				} 
			}else{
				zj.checkBoxSelect.setVisibility(View.GONE);
			}

			// Looked up from the row view on each bind rather than taken from the holder, and
			// hidden at the end of the bind.
			LinearLayout options = (LinearLayout) convertView
					.findViewById(R.id.options);
			roleName = map.get("roleName").toString();
			zj.roleName.setText(roleName);

			level = map.get("level").toString();
			zj.level.setText(level);

			userName = map.get("userName").toString();
			zj.userName.setText(userName);

			userId = map.get("globalId").toString();
			zj.userId.setText(userId);
			
			
			// 设置资质
			if (map.get("xz2") == null || map.get("xz2").equals("")) {
				// An absent or empty value hides the label, so a recycled row does not keep the
				// previous user's text; xz1 below follows the same rule.
				zj.xz2.setVisibility(View.GONE);
			} else {
				xz2 = map.get("xz2").toString();
				zj.xz2.setText(xz2);
				zj.xz2.setVisibility(View.VISIBLE);
			}

			if (map.get("xz1") == null || map.get("xz1").equals("")) {
				zj.xz1.setVisibility(View.GONE);
			} else {
				xz1 = map.get("xz1").toString();
				zj.xz1.setText(xz1);
				zj.xz1.setVisibility(View.VISIBLE);
			}

			// Only the exact string "true" gives the label that lifts the mute; any other value
			// gives the mute label.
			isCanSendMessage = map.get("sendFlag");
			
			if (isCanSendMessage.equals("true")) {
				((TextView) convertView.findViewById(R.id.addProhibition))
						.setText("解除禁言");
			} else {
				((TextView) convertView.findViewById(R.id.addProhibition))
						.setText("禁止发言");
			}

			// Styling branches on the role display text; the teacher branch also hides both
			// qualification labels, overriding what the xz checks above set.
			if (!map.get("roleName").toString().equals("老师")) {
				if (map.get("roleName").toString().equals("家长")) {
					zj.level.setVisibility(View.VISIBLE);
					zj.roleName.setBackgroundColor(context.getResources()
							.getColor(R.color.jz));
					zj.level.setBackgroundColor(context.getResources()
							.getColor(R.color.jzLevel));
					zj.userName.setTextColor(context.getResources().getColor(
							R.color.jz));
					convertView.findViewById(R.id.yhRelativeLayout)
							.setBackgroundColor(context.getResources().getColor(
									R.color.powderblue));

				} else if (map.get("roleName").toString().equals("学生")) {
					zj.level.setVisibility(View.VISIBLE);
					zj.roleName.setBackgroundColor(context.getResources()
							.getColor(R.color.btn_blue_normal));
					zj.level.setBackgroundColor(context.getResources()
							.getColor(R.color.btn_blue_normal));
					zj.userName.setTextColor(context.getResources().getColor(
							R.color.white));
					convertView.findViewById(R.id.yhRelativeLayout)
							.setBackgroundColor(context.getResources().getColor(
									R.color.lightblue));
				} else if (map.get("roleName").toString().equals("旁听")) {
					// This role hides the level label, so its level background is not set.
					zj.roleName.setBackgroundColor(context.getResources()
							.getColor(R.color.pt));
					zj.level.setVisibility(View.GONE);
					zj.userName.setTextColor(context.getResources().getColor(
							R.color.pt));
					convertView.findViewById(R.id.yhRelativeLayout)
							.setBackgroundColor(context.getResources().getColor(
									R.color.lightblue));
				} else if (map.get("roleName").toString().equals("助教")) {
					zj.level.setVisibility(View.VISIBLE);
					zj.roleName.setBackgroundColor(context.getResources()
							.getColor(R.color.burlywood));
					zj.level.setBackgroundColor(context.getResources()
							.getColor(R.color.lsLevel));
					zj.userName.setTextColor(context.getResources().getColor(
							R.color.white));
					convertView.findViewById(R.id.yhRelativeLayout)
							.setBackgroundColor(context.getResources().getColor(
									R.color.skyblue));

				}else if (map.get("roleName").toString().equals("巡管")) {
					zj.level.setVisibility(View.VISIBLE);
					zj.roleName.setBackgroundColor(context.getResources()
							.getColor(R.color.burlywood));
					zj.level.setBackgroundColor(context.getResources()
							.getColor(R.color.lsLevel));
					zj.userName.setTextColor(context.getResources().getColor(
							R.color.white));
					convertView.findViewById(R.id.yhRelativeLayout)
							.setBackgroundColor(context.getResources().getColor(
									R.color.skyblue));

				}
			} else {
				zj.xz1.setVisibility(View.GONE);
				zj.xz2.setVisibility(View.GONE);
				zj.level.setVisibility(View.VISIBLE);
				zj.roleName.setBackgroundColor(context.getResources().getColor(
						R.color.ls));
				zj.level.setBackgroundColor(context.getResources().getColor(
						R.color.lsLevel));
				zj.userName.setTextColor(context.getResources().getColor(
						R.color.white));
				convertView.findViewById(R.id.yhRelativeLayout)
						.setBackgroundColor(context.getResources().getColor(
								R.color.skyblue));
			}
			//据flag显示摄像头或麦克风关闭或打开的状态
			String sxtFlag = map.get("sxtF");
			String mkfFlag = map.get("mkfF");
			// A flag that is present and not "0" counts as on: for example "1" gives the sxt1
			// image and tag "1", while null or "0" gives the plain image and tag "0". MediaOnclick
			// reads this tag to choose between open and close.
			if (sxtFlag != null && ! sxtFlag.equals("0")) {
				zj.sxt.setTag("1");
				zj.sxt.setImageResource(R.drawable.sxt1);
			} else  {
				zj.sxt.setTag("0");
				zj.sxt.setImageResource(R.drawable.sxt);
			} 
			if (mkfFlag != null && !mkfFlag.equals("0")) {
				zj.mkf.setTag("1");
				zj.mkf.setImageResource(R.drawable.mkf1);
			}  else {
				zj.mkf.setTag("0");
				zj.mkf.setImageResource(R.drawable.mkf);
			} 
			
			//点击时切换摄像头或麦克风的状态
			if (((RoomMainActivity) context).isTeacher() && ((RoomMainActivity) context).statusCallback != null && ((RoomMainActivity) context).statusCallback.isStartClass()){
				// Type 1 drives video and type 2 audio; globalId must parse as an int, so a
				// non-numeric id throws NumberFormatException during binding.
				zj.sxt.setOnClickListener(new MediaOnclick(1,Integer.valueOf(map.get("globalId").toString()),context));
				zj.mkf.setOnClickListener(new MediaOnclick(2,Integer.valueOf(map.get("globalId").toString()),context));
			}
			//隐藏操作的布局
			options.setVisibility(View.GONE);
		}
		return convertView;
	}

	// 组件
	public final class Zujian {
		/**
		 * Holder fields mirror the children of xxdd_yh_list; getView fills every field except
		 * options.
		 */
		public LinearLayout options;
		public TextView roleName;
		public TextView level;
		public TextView userName;
		public TextView userId;
		public TextView xz1;
		public TextView xz2;
		public ImageView sxt;
		public ImageView mkf;
		public CheckBox checkBoxSelect;
	}

	/**
	 * Captures the row position at bind time and stores the checkbox state into that row's map; an
	 * index past the end of the list is caught and the change is dropped.
	 */
	class SelectBoxOnclick implements CompoundButton.OnCheckedChangeListener {

		int curr;

		public SelectBoxOnclick(int curr) {
			this.curr = curr;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			try {
				if (isChecked) {
					list.get(curr).put("cb", "0");
				} else {
					list.get(curr).put("cb", "1");
				}
			} catch (IndexOutOfBoundsException e) {
			}
		}
	}

	/**
	 * 点击切换摄像头或麦克风的状态（仅老师可操作，且需已开始上课）
	 */
	class MediaOnclick implements View.OnClickListener{
		/**
		 * Type 1 means video and any other value audio; userId is the row's parsed globalId.
		 */
		int type = 0;
		int userId = 0;
		Context con;
		private static final String TAG = "MediaOnclick";

		public MediaOnclick(int type,int userId,Context con){
			this.type = type;
			this.userId = userId;
			this.con = con;
		}

		@Override
		public void onClick(View view) {

			// The teacher role is checked again at click time, and sk.isSk() must report class
			// started, else a toast asks to start class first.
			if (!((RoomMainActivity) con).isTeacher()){
				return;
			}
			if (((RoomMainActivity) con).sk.isSk()){
				UserMedia um = new UserMedia();
				if (type == 1) {
					um._mediaType = MediaType.COMMON_VIDEO;
				} else {
					// Only when audio is being turned on (tag null or "0"), um1 carries the local
					// user's id to a LIBPDU_OPENED_AUDIO_CNT query; a result of 4 or more shows a
					// toast and returns before anything is opened.
					UserMedia um1 = new UserMedia();
					um1._mediaType = MediaType.COMMON_AUDIO;
					um1._userid = Integer.valueOf(((RoomMainActivity) con).userId);
					if (view.getTag() == null || view.getTag().toString().equals("0")){
						if (((RoomMainActivity) con).mcu.sendMsg(PduType.LIBPDU_OPENED_AUDIO_CNT, um1) >=4){
							ToastUtils.getToastUtils().showToast(con,"最高可支持四位用户同时语音");
							return;
						}
					}
					um._mediaType = MediaType.COMMON_AUDIO;
				}
				um._userid = userId;
				// When mcu reports the device cannot support this media, the click ends with icon,
				// tag and server state unchanged.
				if (((RoomMainActivity)con).mcu != null && !((RoomMainActivity)con).mcu.checkEquipmentSupport(um)) {
					return;
				}

				// A tag that is neither null nor "0" means the media is on, so this click closes
				// it; icon, message and tag change together so the next click reverses it.
				if (view.getTag() !=null && ! view.getTag().toString().equals("0")){
					if (type == 1)
						((ImageView) view).setImageResource(R.drawable.sxt);
					else
						((ImageView) view).setImageResource(R.drawable.mkf);

					((RoomMainActivity) con).mcu.MediaControlUnit_sendMsg(PduType.LIBPDU_CLOSE_USER_MEDIA,um);
					//关闭摄像头捕获
					if (((RoomMainActivity) con).mcu.isTeacher() && ("" + userId).equals(((RoomMainActivity) con).globalId) && type == 1 &&("" + userId).equals(((RoomMainActivity) con).userId) && ((RoomMainActivity) con).shc != null){
						// The capture flag is cleared only when closing video on the local
						// teacher's own row, with both ids matching and shc present.
						SurfaceHolderCallback.isOpenCamera = false;
					}
					view.setTag("0");
				}else{
					if (type == 1)
						((ImageView) view).setImageResource(R.drawable.sxt1);
					else
						((ImageView) view).setImageResource(R.drawable.mkf1);
					((RoomMainActivity) con).mcu.MediaControlUnit_sendMsg(PduType.LIBPDU_OPEN_USER_MEDIA,um);
					//开启摄像头捕获
					if (((RoomMainActivity) con).mcu.isTeacher() && ("" + userId).equals(((RoomMainActivity) con).globalId)){
						// Capture is marked open only for video when the row's id equals both the local
						// globalId and the local userId.
						if (type == 1 && ("" + userId).equals(((RoomMainActivity) con).userId))
							SurfaceHolderCallback.isOpenCamera = true;
					}
					// Marks the icon as on so the next click takes the close branch.
					view.setTag("1");
				}
			}else{
				ToastUtils.getToastUtils().showToast(con,"请先点击开始上课");
			}
		}
	}
}
