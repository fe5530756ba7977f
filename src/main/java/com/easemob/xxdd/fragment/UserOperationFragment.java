/*
 * Overlay of controls for one user's media tile in a room: a nickname label, a gift button, and
 * buttons that turn video off or switch the local camera. The host sets the tile view before
 * onCreateView so that the view's type picks which buttons appear. showUserInfo binds a user row
 * from the activity's list and sets the video state. Clicks pass through a one-second lock
 * released by ClickResetHandler, and camera actions drive the activity's video session and send
 * media messages through the shared media control.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.RoomMainActivity;
import com.easemob.xxdd.jni.model.MediaType;
import com.easemob.xxdd.jni.model.PduType;
import com.easemob.xxdd.jni.model.UserMedia;

import java.util.Map;

public class UserOperationFragment extends BaseOperationFragment implements View.OnClickListener {

	/**
	 * Package-private so ClickResetHandler can set it back to true one second after each accepted
	 * click.
	 */
	boolean clickAllowed = true;
	private ImageView sendGiftView;
	private TextView nicknameView;
	private ImageView videoChangeView;
	private ImageView cameraChangeView;
	private LinearLayout operationLayout;

	/**
	 * The row matched in showUserInfo; while it is null the gift button does nothing.
	 */
	private Map<String, String> userInfo;
	/**
	 * Set by showUserInfo for any non-empty id, even when no row in the user list matches it.
	 */
	String selectedUserId;
	/**
	 * This device's id from the userinfo preferences, or empty when absent; it is compared with
	 * teacherId to decide whose media a video click closes.
	 */
	private String globalId;
	/**
	 * Its type picks the buttons in refreshControls, and the camera paths cast it to SurfaceView.
	 */
	private View mediaView;

	private boolean videoOn = false;
	private boolean cameraReady = false;
	/**
	 * Decides the next switch: true selects camera id 1 and the qh1 image, false selects id 0 and
	 * the qh image.
	 */
	private boolean frontCamera = true;
	public Handler clickHandler = new ClickResetHandler(this);;

	@Override
	protected FragmentManager fragmentManager() {
		return this.getChildFragmentManager();
	}

	/**
	 * Must be called before onCreateView, because refreshControls reads it only there.
	 */
	public void setMediaView(View mediaView) {
		this.mediaView = mediaView;
	}

	public View getMediaView() {
		return mediaView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		SharedPreferences prefs = activity.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		globalId = prefs.getString("globalId", "");
	}

	public boolean isOperationHidden() {
		return this.operationLayout!=null
				&&operationLayout.getVisibility() == View.GONE;
	}

	public void setNickname(String name) {
		nicknameView.setText(name);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.user_opration_f_layout, null);
		sendGiftView = (ImageView) view.findViewById(R.id.user_opration_send_gift);
		nicknameView = (TextView) view.findViewById(R.id.user_opration_user_nickname);
		videoChangeView = (ImageView) view.findViewById(R.id.user_opration_video_change);
		cameraChangeView = (ImageView) view.findViewById(R.id.user_opration_camera_change);
		operationLayout = (LinearLayout) view.findViewById(R.id.opretion_ll);

		videoChangeView.setOnClickListener(this);
		cameraChangeView.setOnClickListener(this);
		sendGiftView.setOnClickListener(this);

		// Hides the operation row and the nickname, so a new overlay starts with both hidden until
		// showControls or setOperationVisible.
		refreshControls();
		hideNickname();
		return view;
	}
	

	private void showNickname() {
		nicknameView.setVisibility(View.VISIBLE);
	}

	private void hideNickname() {
		nicknameView.setVisibility(View.GONE);
	}

	private void showOperation() {
		operationLayout.setVisibility(View.VISIBLE);
	}

	private void hideOperation() {
		operationLayout.setVisibility(View.GONE);
	}

	public void showControls() {
		showNickname();
		showOperation();
	}

	public void hideControls() {
		hideNickname();
		hideOperation();
	}

	private void refreshControls() {
		// Layout tiles lose the video and camera buttons and surface tiles lose the gift button; a
		// null or other view keeps the layout's own visibility.
		if (mediaView instanceof LinearLayout || mediaView instanceof RelativeLayout) {
			videoChangeView.setVisibility(View.GONE);
			cameraChangeView.setVisibility(View.GONE);
		} else if (mediaView instanceof SurfaceView) {
			sendGiftView.setVisibility(View.GONE);

			videoChangeView.setVisibility(View.VISIBLE);
			cameraChangeView.setVisibility(View.VISIBLE);
		}
		operationLayout.setVisibility(View.GONE);
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

	public void startPreview() {
		// The old capture is stopped and the camera released before cameraId changes, so the
		// preview reopens camera 1 on the tile's surface.
		roomActivity.videoSession.stopCapture();

		roomActivity.videoSession.releaseCamera();
		roomActivity.videoSession.cameraId = 1;
		mediaView.setBackgroundResource(0);
		roomActivity.videoSession.setSurfaceView((SurfaceView) mediaView);
		roomActivity.videoSession.startPreview();
	}

	public void resetCamera() {
		videoOn = false;
		videoChangeView.setImageResource(R.drawable.sxt_bai);
		if (roomActivity.videoSession != null) {
			roomActivity.videoSession.stopCapture();
		}
		mediaView.setBackgroundResource(R.drawable.c4);
		mediaView.setTag("1");
	}

	public void resetCameraSwitch() {
		cameraChangeView.setBackgroundResource(R.drawable.qh);
		frontCamera = true;
	}

	public void markCameraOn() {
		videoOn = true;
		videoChangeView.setImageResource(R.drawable.sxt1);
	}

	@Override
	public void onClick(View v) {
		// A second tap within the lock only shows a toast and does not rearm the timer.
		if (!clickAllowed) {
			Toast.makeText(roomActivity, "慢一点，别激动", Toast.LENGTH_SHORT).show();
			return;
		}
		String userId=getSelectedUserId();
		switch (v.getId()) {
		case R.id.user_opration_send_gift:
			if(userInfo!=null){
				roomActivity.openGiftWindow(userInfo);
			}			
			break;
		case R.id.user_opration_video_change:
			if (videoOn) {
				// When this device is the teacher, the close request targets the selected user;
				// otherwise it closes this device's own video using the id stored in userPrefs.
				resetCamera();
				if (globalId.equals(roomActivity.teacherId)) {
					UserMedia userMedia = new UserMedia();
					userMedia._mediaType = MediaType.COMMON_VIDEO;

					if (!TextUtils.isEmpty(userId)) {
						userMedia._userid = Integer.parseInt(userId);
						RoomMainActivity.mediaControl.MediaControlUnit_sendMsg(PduType.LIBPDU_CLOSE_USER_MEDIA, userMedia);
					}else {						
						Toast.makeText(roomActivity, "未能查到用户ID", Toast.LENGTH_SHORT).show();
					}


				} else {
					UserMedia open_userMedia = new UserMedia();
					open_userMedia._mediaType = MediaType.COMMON_VIDEO;
					open_userMedia._userid = Integer.parseInt(RoomMainActivity.userPrefs.getString("globalId", ""));
					RoomMainActivity.mediaControl.MediaControlUnit_sendMsg(PduType.LIBPDU_CLOSE_USER_MEDIA, open_userMedia);
					roomActivity.videoSession.stopCapture();
				}
			} else {
				Toast.makeText(roomActivity, "正在关闭自己的摄像头请稍等", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.user_opration_camera_change:
			if (!videoOn) {
				Toast.makeText(roomActivity, "您已经或者正在关闭自己的摄像头，无法切换摄像头",
						Toast.LENGTH_SHORT).show();
			} else {

				// With no open camera, an open-media request for the control's user id goes out
				// before the local preview restarts.
				if (roomActivity.videoSession.camera == null) {
					UserMedia open_userMedia = new UserMedia();
					open_userMedia._mediaType = MediaType.COMMON_VIDEO;
					open_userMedia._userid = Integer.parseInt(RoomMainActivity.mediaControl.userId);
					RoomMainActivity.mediaControl.MediaControlUnit_sendMsg(PduType.LIBPDU_OPEN_USER_MEDIA, open_userMedia);
				}
				roomActivity.videoSession.stopCapture();
				roomActivity.videoSession.releaseCamera();
				if (frontCamera) {
					cameraChangeView.setBackgroundResource(R.drawable.qh1);
					roomActivity.videoSession.cameraId=1;
					mediaView.setBackgroundResource(0);
					roomActivity.videoSession.setSurfaceView((SurfaceView) mediaView);
					roomActivity.videoSession.startPreview();
					frontCamera = false;
				} else {
					cameraChangeView.setBackgroundResource(R.drawable.qh);
					roomActivity.videoSession.cameraId=0;
					mediaView.setBackgroundResource(0);
					roomActivity.videoSession.setSurfaceView((SurfaceView) mediaView);
					roomActivity.videoSession.startPreview();
					frontCamera = true;
				}
				// Either branch leaves video marked on with the sxt_huang image.
				videoOn = true;
				videoChangeView.setImageResource(R.drawable.sxt_huang);
			}
			break;

		default:
			break;
		}
		// Every accepted click sets the lock, even when its branch only showed a toast; the
		// message releases it after 1000 ms.
		clickAllowed = false;
		clickHandler.sendEmptyMessageDelayed(1, 1 * 1000);
	}

	private String getSelectedUserId() {
		return selectedUserId;
	}

	public void showUser(String globalId) {
		showUserInfo(globalId, false);
	}

	public void showUserInfo(String globalId, boolean showYellow) {
		// Needs a non-empty id and a loaded user list; otherwise the nickname shows a fixed
		// placeholder and the selection is unchanged.
		if (!TextUtils.isEmpty(globalId) && roomActivity != null
				&& roomActivity.userList != null) {
			this.selectedUserId=globalId;
			for (Map<String, String> userInfo : roomActivity.userList) {
				// The first row whose globalId matches wins; with no match, the nickname, userInfo
				// and video state keep their old values.
				if (globalId.equals(userInfo.get("globalId"))) {
					nicknameView.setText(userInfo.get("userName"));
					this.userInfo=userInfo;
					String sxtFlag = userInfo.get("sxtF");
					String mkfFlag = userInfo.get("mkfF");
					// showYellow forces the on state: an sxtF other than "1" with showYellow true
					// still gives videoOn true and the sxt1 image.
					if ("1".equals(sxtFlag) || showYellow) {
						videoOn = true;
						videoChangeView.setImageResource(R.drawable.sxt1);
					} else {
						videoOn = false;
						videoChangeView.setImageResource(R.drawable.sxt);
					}
					return;
				}
			}
		} else {
			nicknameView.setText("未知");
		}


	}

	public void setOperationVisible(boolean visibilty) {
		if (operationLayout != null) {
			// The nickname is shown in both cases; before the view exists the whole call is a
			// no-op.
			showNickname();
			if (visibilty) {
				operationLayout.setVisibility(View.VISIBLE);
			} else {
				operationLayout.setVisibility(View.GONE);
			}
			operationLayout.getVisibility();
		}
	}

	public void onShown() {

	}

}
