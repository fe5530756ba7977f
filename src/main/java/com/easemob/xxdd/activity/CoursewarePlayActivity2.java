/*
 * Plays a courseware video full screen in landscape, with a 60-second preview for users who have
 * not paid for it. onCreate reads a CourwareData from the CoursewareInfo extra and closes when the
 * extra is missing or its filePath is empty. init parses filePath as JSON, plays the first PlayURL
 * through a VideoView with a MediaController, and counts the play. When the user may not watch the
 * whole video, mHandler checks the position every second and, at 60 seconds, stops playback and
 * opens the purchase dialog. The dialog's buttons return result 393220 and close, or just close.
 */
package com.easemob.xxdd.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.data.RoomData;
import com.easemob.xxdd.fragment.CourwarePayFragment;
import com.easemob.xxdd.fragment.LoadingFragment2;
import com.easemob.xxdd.model.data.CourwareData;
import com.easemob.xxdd.util.ToastUtils;

import org.json.JSONObject;

public class CoursewarePlayActivity2 extends BaseActivity implements View.OnClickListener {
	MediaController mMediaController;
	private static final String TAG = "CoursewarePlayActivity";
	private VideoView ijkPlay;
	private CourwarePayFragment coursewarePayFragment;
	private CourwareData data;
	private AlertDialog.Builder normalDialog;
	boolean playLockScreenFlag = false;

	@Override public void onBackPressed() {
		// Once the purchase dialog has been built, going back also finishes the activity after the
		// default back handling.
		super.onBackPressed();
		if(normalDialog != null){
			this.finish();
		}
	}

	// stops the preview after 60 seconds and offers the purchase dialog
	private Handler mHandler = new Handler() {
		@Override public void handleMessage(Message msg) {
			if (ijkPlay != null) {
				// getCurrentPosition is in milliseconds, so dividing by 1000 gives whole seconds:
				// 59,999 ms gives 59 and the check runs again a second later, while 60,000 ms
				// gives 60 and the preview ends. The loop stops for good once ijkPlay is null.
				if ((ijkPlay.getCurrentPosition() / 1000) >= 60) {
					ijkPlay.stopPlayback();
					CreateDialog();
				} else {
					mHandler.sendEmptyMessageDelayed(1, 1000);
				}
			}
		}
	};


	@Override protected void onDestroy() {
		super.onDestroy();
		// Removing every pending message ends the one-second polling, so CreateDialog cannot run
		// on a destroyed activity.
		mHandler.removeCallbacksAndMessages(null);
		// mMediaController is set only after init sets up playback, so this check stops the video
		// only when one was started.
		if (mMediaController != null) {
			ijkPlay.stopPlayback();
		}
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		setContentView(R.layout.xxdd_courseware_play_main);
		Bundle bun = getIntent().getExtras();
		if (bun != null) {
			data = bun.getParcelable("CoursewareInfo");
			if (data != null) {
				if (TextUtils.isEmpty(data.filePath)) {
					ToastUtils.getToastUtils().showToast(this, "课件已被删除");
					finish();
					return;
				}
				initView();
				init();
			} else {
				ToastUtils.getToastUtils().showToast(this, "加载课件信息失败");
			}
		} else {
			ToastUtils.getToastUtils().showToast(this, "课件信息异常，请重试");
			finish();
		}
	}

	private void initView() {
		ijkPlay = (VideoView) findViewById(R.id.ijkPlay);
	}

	private void replace(int id, Fragment fragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction().replace(id, fragment).commitAllowingStateLoss();
	}

	private void remove(int id, CourwarePayFragment fragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
	}

	private void remove(int id, Fragment fragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
	}

	public void init() {
		if (data == null) return;
		// A globalId of 0 skips playback entirely and leaves the player empty.
		if (data.globalId != 0) {
			try {
				// filePath holds JSON here; the URL is read from PlayInfoList.PlayInfo[0].PlayURL.
				JSONObject jsonObject = new JSONObject(data.filePath);
				String playurl = jsonObject.getJSONObject("PlayInfoList").getJSONArray("PlayInfo").getJSONObject(0).getString("PlayURL");
				// Only the part before the first "?" is kept, so a URL ending in "?token=abc" is
				// played without its query string.
				String[] split = playurl.split("\\?");
				if (split != null) {
					playurl = split[0];
				}
				mMediaController = new MediaController(this);
				ijkPlay.setMediaController(mMediaController);
				ijkPlay.setVideoPath(playurl);
				ijkPlay.start();
				ijkPlay.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						// Tapping the video shows the controls only when they are hidden.
						if(!mMediaController.isShowing()) {
							mMediaController.show();
						}
					}
				});
				addPlayCount();
				// With no user info, the preview limit always applies. Otherwise it is skipped
				// when the item is purchased, when the user's globalId string equals the item's
				// globalId, when the price is 0, or when the user's roleName is 巡管.
				if (Controller.peekInstance().getmUserInfoController().getUserInfo() != null) {
					if (data.purchase || Controller.peekInstance().getmUserInfoController().getUserInfo().globalId.equals(data.globalId + "") || data.price == 0
							|| Controller.peekInstance().getmUserInfoController().getUserInfo().roleName.equals("巡管")) {
						// free to watch: no preview limit
					} else {
						mHandler.sendEmptyMessageDelayed(1, 1000);
					}
				} else {
					mHandler.sendEmptyMessageDelayed(1, 1000);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.jiaru:
				// The caller receives result 393220 before the activity closes.
				setResult(393220);
				finish();
				break;
			case R.id.jujue:
				finish();
				break;
		}
	}

	private void addPlayCount() {
		if (data == null) return;
		// A nonzero coursewareId is sent as a string; otherwise the item's id is used.
		if (data.coursewareId != 0) {
			RoomData.addPlayCount(data.coursewareId + "");
		} else {
			RoomData.addPlayCount(data.id);
		}
	}


	private void removeLoadingFragment() {
			Fragment loadingFragment = getSupportFragmentManager().findFragmentById(R.id.courseware_play_fl);
			// The instanceof check removes the fragment in courseware_play_fl only when it is a
			// LoadingFragment2, and it also rules out null.
			if (loadingFragment != null && loadingFragment instanceof LoadingFragment2) {
				getSupportFragmentManager().beginTransaction().remove(loadingFragment).commitAllowingStateLoss();
			}
	}

	/**
	 * Removes the payment fragment, then runs init again, which rebuilds the controller and
	 * restarts playback.
	 */
	public void payOver() {
		remove(R.id.courseware_play_fl, coursewarePayFragment);
		init();
	}

	public void removeLoad() {
		removeLoadingFragment();
	}

	void CreateDialog() {
		normalDialog = new AlertDialog.Builder(this);
		View view = LayoutInflater.from(this).inflate(R.layout.buy_course_dialog, null);
		view.findViewById(R.id.jiaru).setOnClickListener(this);
		view.findViewById(R.id.jujue).setOnClickListener(this);
		normalDialog.setView(view);
		normalDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		AlertDialog dialog = normalDialog.create();
		// Touches outside the dialog do not dismiss it, but the back key still cancels it, and the
		// cancel listener then finishes the activity.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
}
