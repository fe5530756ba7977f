/*
 * Handles taps, long presses and file-transfer messages for rows of the courseware list inside
 * RoomMainActivity, so the stored context must be that activity. A tap either refuses with a toast
 * while class is on or returns the room id as the activity result and closes the screen. A long
 * press asks for confirmation, deletes the courseware through CoursewareApi and tells the room
 * handler which row went. File success and failure messages arrive through handleMessage and are
 * forwarded to the inner handler, which updates the row's progress and resend views and, on
 * success, asks the media unit to play the file.
 */
package com.easemob.xxdd.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.RoomMainActivity;
import com.easemob.xxdd.api.CoursewareApi;
import com.easemob.xxdd.callback.MessageListener;
import com.easemob.xxdd.jni.imp.FileDownLoadUnit;
import com.easemob.xxdd.jni.model.PduType;

import java.util.HashMap;
import java.util.Map;

public class CoursewareItemOnclick implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener , MessageListener{
	Context context;
	View view;
	String fileName;
	Thread thread;

	public CoursewareItemOnclick(Context context) {
		this.context = context;
	}
    
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// The cast throws ClassCastException if this listener was built with any other kind of
		// Context.
		final RoomMainActivity context = (RoomMainActivity) this.context;
		if (context.sharedOnclick.isSk()) {
			ToastCommom.createToastConfig().ToastShow(context, "上课时不可以看课件，请在下课后观看学习");
		} else {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("roomId", context.roomId);
			intent.putExtras(bundle);
			// Result code 119 with the room id is what the calling screen receives once this
			// activity finishes.
			context.setResult(119, intent);
			context.finish();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View view, final int position,
			long arg3) {
		// Only rows that contain the kjId view get the delete dialog; that view's text is the
		// courseware identifier sent to the delete call.
		final View v = view.findViewById(R.id.kjId);
		if(v != null){ 
    		// The dialog is shown first so its window exists, then the window content is replaced
    		// with the custom confirm layout.
    		final AlertDialog al = new AlertDialog.Builder(context).show();
    		// Back and outside touches do nothing, so only the two buttons close the dialog.
    		al.setCancelable(false);
			final Window window = al.getWindow();
			window.setContentView(R.layout.xxdd_shrew_dialog);
			((TextView)window.findViewById(R.id.title)).setText("确定删除此课件？");
			window.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v2) {
					CoursewareApi.deleteCourseware(context, ((TextView)v).getText().toString());
					// The room handler gets what 6 with the removed row's position in arg1.
					Message message = new Message();
					message.arg1 = position;
					message.what = 6;
					((RoomMainActivity)context).roomHandler.sendMessage(message);
					al.dismiss();
				}
			});
			window.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					al.dismiss();
				}
			});
		}
		// The long press is consumed when the delete dialog is shown, so the touch does not go on
		// to an ordinary item click.
		return v != null;
	}

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that created
	 * this listener; every case except 4 expects msg.obj to be the row View.
	 */
	Handler handler = new Handler() {
	    @SuppressWarnings("StaticFieldLeak")
		public void handleMessage(Message msg) {
	    	RoomMainActivity context=(RoomMainActivity) CoursewareItemOnclick.this.context; 
			switch (msg.what) {
			case 1:
				View view = (View) msg.obj;
				view.findViewById(R.id.pb_load_more).setVisibility(View.GONE);
				ToastCommom.createToastConfig().ToastShow(
						CoursewareItemOnclick.this.context, "文件不存在");
				break;
			case 2:
				View resend = (View) msg.obj;
				resend.findViewById(R.id.pb_load_more).setVisibility(
						View.GONE);
				ToastCommom.createToastConfig().ToastShow(
						CoursewareItemOnclick.this.context, "课件服务器异常，请联系管理员");
				resend.findViewById(R.id.failResend).setVisibility(
						View.VISIBLE);
				break;
			case 3:
				// A missing classControl is treated like a class already in progress, so nothing
				// is played.
				if (RoomMainActivity.classControl == null
						|| RoomMainActivity.classControl.isStartClass()) {
					ToastCommom.createToastConfig().ToastShow(
							CoursewareItemOnclick.this.context,
							"当前老师已经开始上课");
				} else {
					View sisplay = (View) msg.obj;
					sisplay.findViewById(R.id.pb_load_more).setVisibility(
							View.GONE);
					Log.e("", CoursewareItemOnclick.this.fileName);
					// The flag is set before the play request is sent to the media unit.
					RoomMainActivity.mediaControlUnit.stopOrStratFile = true;
					RoomMainActivity.mediaControlUnit.MediaControlUnit_sendMsg(
							PduType.LIBPDU_PLAY_FILE, CoursewareItemOnclick.this.fileName);
				}
				// The drawer closes whether or not playback was started.
				context.closeDrawer();
				break;
			case 4:
				ToastCommom.createToastConfig().ToastShow(CoursewareItemOnclick.this.context, "正在停止播放当前视频");
				RoomMainActivity.mediaControlUnit.clearFileOver();
				break;
			}
		}
	};
	/**
	 * Keyed by the last path segment of a file name; success and failure both remove that entry.
	 */
	Map<String, String> map = new HashMap<String, String>();
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 11:// fileSuc
			FileDownLoadUnit OAM3 = (FileDownLoadUnit) msg.obj;
			Message msgw = Message.obtain();
			msgw.obj = (View) OAM3.v;
			RoomMainActivity context=(RoomMainActivity) this.context; 
			context.mediaControlUnit.playFlag=true;
			msgw.what = 3;
			handler.sendMessage(msgw);
			// For example "dir/sub/a.mp4" splits into three parts and the key removed is "a.mp4".
			String[] names = OAM3.fileName.split("/");
			map.remove(names[names.length-1]);
			break;
		case 12:// fileFail
			FileDownLoadUnit OAM2 = (FileDownLoadUnit) msg.obj;
			Message msgFail = Message.obtain();
			msgFail.obj = (View) OAM2.v;
			msgFail.what = 2;
			handler.sendMessage(msgFail);
			String[] fails = OAM2.fileName.split("/");
			map.remove(fails[fails.length-1]);
			break;
		}
		// Returns false for every message, handled or not.
		return false;
	}
}
