/*
 * Plays one courseware item full screen in landscape, taken from the Parcelable extra
 * CoursewareInfo. onCreate loads it at once when it is purchased, sold by the current user, free,
 * or the role preference matches; otherwise it shows a CoursewarePayFragment, and
 * showPurchaseFragment removes that fragment and loads. loadCourseware plays a local copy if one
 * exists, or else shows a LoadingFragment and starts a FileDownController with this activity as
 * its MessageListener; handleMessage plays on code 11 and reports failure on 12. The static
 * MediaPlayUnit is released the same way on the back button, the back key and onDestroy.
 */
package com.easemob.xxdd.activity;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.xxdd.R;
import com.easemob.xxdd.api.RoomApi;
import com.easemob.xxdd.callback.MessageListener;
import com.easemob.xxdd.fragment.CoursewarePayFragment;
import com.easemob.xxdd.fragment.LoadingFragment;
import com.easemob.xxdd.glsurface.GpuRgbRenderer;
import com.easemob.xxdd.jni.imp.FileDownLoadUnit;
import com.easemob.xxdd.jni.imp.MediaPlayUnit;
import com.easemob.xxdd.model.data.CourwareData;
import com.easemob.xxdd.transfer.FileDownController;
import com.easemob.xxdd.util.FileUtils;

import java.io.File;

/**
 * 课堂课件播放器页面
 *
 */
public class CoursewarePlayActivity extends FragmentActivity implements View.OnClickListener,
		MessageListener {
	private final static String TAG = "CoursewarePlayActivity";
	/**
	 * 控制栏布局
	 */
	LinearLayout topLayout, bottomLayout;

	/**
	 * 播放控制tag 播放(play)|停止(stop)|重新播放(reload)
	 */
	public ImageView playBtn;

	/**
	 * 返回按钮
	 */
	public ImageView callBackBtn;

	/**
	 * 课件物理存储路径
	 */
	public String filePath;

	/**
	 * 课件播放
	 */
	public static MediaPlayUnit player;

	/**
	 * 渲染器
	 */
	GLSurfaceView surfaceView;

	/**
	 * 显入动画
	 */
	TranslateAnimation showAnim;

	/**
	 * 显出动画
	 */
	TranslateAnimation hideAnim;

	public SeekBar seekBar;
	public TextView progressText;

	public TextView coursewareNameText;
	private SharedPreferences userPrefs;
	/**
	 * Expected as host:port; initDownloader splits on the colon and throws if the port part is
	 * missing or not numeric.
	 */
	private String fileServer;
	/**
	 * The current user's id from preferences, empty when absent; initDownloader parses it as an
	 * int.
	 */
	private String globalId;
	private FileDownController downloader;
	private CoursewarePayFragment purchaseFragment;
	private CourwareData courseware;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 强制全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		setContentView(R.layout.xxdd_courseware_play_main);
		userPrefs = getSharedPreferences("userinfo", MODE_PRIVATE);
		globalId = userPrefs.getString("globalId", "");
		fileServer = userPrefs.getString("file_server", "");
		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {
			courseware = bundle.getParcelable("CoursewareInfo");
			if (courseware != null) {
				if (!TextUtils.isEmpty(courseware.filePath)) {
					// initViews must run first, because the name text, the animations and the
					// layouts used below are only set there.
					initViews();
					setCoursewareName(courseware.coursewareName);
					if (courseware.purchase
							|| globalId.equals(String
									.valueOf(courseware.globalId))
							|| courseware.price == 0
							|| userPrefs.getString("roleName", "").equals("巡管")) {
						//如果课件 已经购买 或者课件售卖者是自己 或者免费课件 或者是巡管角色，直接加载课件播放
						loadCourseware(courseware);
					} else {
						// Both control bars are hidden so the purchase fragment has the container
						// to itself.
						purchaseFragment = new CoursewarePayFragment();
						purchaseFragment.setCourseware(courseware);
						topLayout.startAnimation(hideAnim);
						topLayout.setVisibility(View.GONE);
						bottomLayout.setVisibility(View.GONE);
						replaceFragment(R.id.courseware_play_fl,
								purchaseFragment);
					}
				} else {
					Toast.makeText(CoursewarePlayActivity.this, "课件已被删除",
							Toast.LENGTH_SHORT).show();
					finish();
				}

			} else {
				Toast.makeText(CoursewarePlayActivity.this, "加载课件信息失败",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(CoursewarePlayActivity.this, "课件信息异常，退出重试",
					Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private void replaceFragment(int resourceId, Fragment fragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// commitAllowingStateLoss lets the swap happen even after state is saved, at the cost of
		// losing it if the activity is restored.
		fragmentManager.beginTransaction().replace(resourceId, fragment)
				.commitAllowingStateLoss();
	}

	private void removePurchaseFragment(int resourceId, CoursewarePayFragment fragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction().remove(fragment)
				.commitAllowingStateLoss();
	}

	public void loadCourseware(CourwareData coursewareInfo) {
		// A zero globalId does nothing: no playback, no download, and the screen stays as it is.
		if (coursewareInfo.globalId != 0) {
			// This local globalId is the courseware's id and shadows the user's globalId field
			// that initDownloader reads.
			String globalId = String.valueOf(coursewareInfo.globalId);
			String fileName = coursewareInfo.filePath;
			FileUtils.creatFile(globalId);
			// Example: globalId 42 and filePath lesson.mp4 give FileUtils.SDPATH + 42/lesson.mp4,
			// the path both checked here and handed to the download.
			filePath = FileUtils.SDPATH + globalId + "/" + fileName;
			if (new File(filePath).exists()) {
				// 课件已下载
				startPlayback();
			} else {
				LoadingFragment loadingFragment = new LoadingFragment();
				topLayout.startAnimation(hideAnim);
				topLayout.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.GONE);
				replaceFragment(R.id.courseware_play_fl,
						loadingFragment);
				// The courseware's roomId is passed as the controller's channel type.
				initDownloader(coursewareInfo.roomId);
				// 课件未下载，执行下载
				downloader.startFileDownload(Integer.parseInt(globalId),
						filePath, FileDownController.fileTypeOther,
						CoursewarePlayActivity.this, surfaceView);
			}
		}
	}

	private void initDownloader(int channelType) {
		// Example: host:8080 gives host and port 8080; a value without a colon throws
		// ArrayIndexOutOfBoundsException.
		String[] fileServerInfos = fileServer.split(":");
		String fileServerIp = fileServerInfos[0];
		String fileServerPort = fileServerInfos[1];

		// 初始化文件下载器
		downloader = new FileDownController(Integer.parseInt(globalId), channelType,
				fileServerIp, Integer.parseInt(fileServerPort), "");
	}

	/**
	 * 初始化界面ui
	 */
	private void initViews() {
		surfaceView = (GLSurfaceView) findViewById(R.id.surface);
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		playBtn = (ImageView) findViewById(R.id.play_btn);
		bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
		topLayout = (LinearLayout) findViewById(R.id.topLayout);
		callBackBtn = (ImageView) findViewById(R.id.callBack);
		progressText = (TextView) findViewById(R.id.progressTxt);

		coursewareNameText = (TextView) findViewById(R.id.coursewareName);

		callBackBtn.setClickable(true);
		callBackBtn.setOnClickListener(this);

		playBtn.setClickable(true);
		playBtn.setOnClickListener(this);

		surfaceView.setOnClickListener(this);
		// OpenGL ES 2 is requested before the player is built on the surface and renderer.
		surfaceView.setEGLContextClientVersion(2);
		GpuRgbRenderer rgbRenderer = new GpuRgbRenderer();

		player = new MediaPlayUnit(this, rgbRenderer, surfaceView);

		// Offsets are in the bar's own height: showAnim slides from one height above down into
		// place, and hideAnim slides from place up by one height.
		showAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		showAnim.setDuration(500);
		hideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
		hideAnim.setDuration(500);

		seekBar.setOnSeekBarChangeListener(new PlayProgressListener(this));
	}

	public void setCoursewareName(String coursewareName) {
		coursewareNameText.setText("正在播放：" + coursewareName);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onClick(View v) {
		// player is static and each release path nulls it, so every tap is ignored while it is
		// null.
		if (player != null)
			switch (v.getId()) {
			case R.id.surface:

				// bottomLayout's visibility decides the toggle, and both bars are switched
				// together.
				if (bottomLayout.getVisibility() == View.GONE) {
					topLayout.startAnimation(showAnim);
					topLayout.setVisibility(View.VISIBLE);
					bottomLayout.setVisibility(View.VISIBLE);
				} else {
					topLayout.startAnimation(hideAnim);
					topLayout.setVisibility(View.GONE);
					bottomLayout.setVisibility(View.GONE);
				}
				break;
			// Release order used on every exit path: clear stopFlag, stop, onDestroy, then null
			// the static field so later paths skip it; the downloader is cleared as well.
			case R.id.callBack: {
				// 退出
				player.stopFlag = false;
				player.stop();
				player.onDestroy();
				player = null;
				if (downloader != null) {
					downloader.clear();
				}
				finish();
			}
				break;
			// The tag holds the state: null or play means playing, so a tap pauses and sets stop.
			// Otherwise, reload recreates the file and plays from 0, progress 100 only rewinds the
			// bar to 0, and anything else unpauses; each of these ends with tag play. Example:
			// with tag play a tap pauses; a second tap at progress 40 calls pause(false).
			case R.id.play_btn:
				// 播放||暂停||重新播放

				if (playBtn.getTag() == null
						|| playBtn.getTag().toString().equals("play")) {
					playBtn.setImageDrawable(getResources().getDrawable(
							R.drawable.start_play));
					playBtn.setTag("stop");
					player.pause(true);
					break;
				}

				if (playBtn.getTag().toString().equals("reload")) {

					// 重新载入文件至播放器
					player.create(filePath, getApplicationContext());
					seekBar.setProgress(0);
					player.play();
				} else if (seekBar.getProgress() == 100) {
					// Only the bar moves here; PlayProgressListener receives it as a change not
					// made by the user.
					seekBar.setProgress(0);
				} else {
					player.pause(false);
				}

				// 更新按钮状态
				playBtn.setImageDrawable(getResources().getDrawable(
						R.drawable.stop_play));
				playBtn.setTag("play");

				break;
			}
	}

	@Override
	protected void onDestroy() {
		if (player != null) {
			player.stopFlag = false;
			player.stop();
			player.onDestroy();
			player = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * 退出屏幕——释放视频播放资源
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a press releases the player and download; the default
		// handling still runs afterwards.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {

			if (player != null) {
				player.stopFlag = false;
				player.stop();
				player.onDestroy();
				player = null;
			}
			if (downloader != null) {
				downloader.clear();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 开始播放
	 */
	public void startPlayback() {
		// The play count is reported before the player check, so it is sent even when player is
		// null.
		reportCoursewareView();
		if (player != null) {
			// stopFlag is set true before create, the reverse of the release paths.
			player.stopFlag = true;
			player.create(filePath, getApplicationContext());
			// 更新按钮状态
			playBtn.setImageDrawable(getResources().getDrawable(
					R.drawable.stop_play));
			playBtn.setTag("play");
			player.play();
		}
	}

	private void reportCoursewareView() {
		if (courseware != null) {
			// The numeric coursewareId is preferred; when it is 0, the id field is used instead.
			if (courseware.coursewareId != 0) {
				RoomApi.addPlayCount(this, String.valueOf(courseware.coursewareId));
			} else {
				RoomApi.addPlayCount(this, courseware.id);
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returns false for every code. Example for 13: arg1 3 and arg2 10 show a 3/10 toast.
		switch (msg.what) {
		case 11:
			// 下载完成
			removeLoadingFragment();
			FileDownLoadUnit loadedFile = (FileDownLoadUnit) msg.obj;
			Message message = Message.obtain();
			message.obj = (View) loadedFile.v;
			message.what = 3;
			startPlayback();
			break;

		case 12:
			// 下载失败
			removeLoadingFragment();
			FileDownLoadUnit failedFile = (FileDownLoadUnit) msg.obj;
			Message message2 = Message.obtain();
			message2.obj = (View) failedFile.v;
			message2.what = 2;
			Toast.makeText(CoursewarePlayActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
			break;
		case 13:
			// 下载进度
			Toast.makeText(CoursewarePlayActivity.this, msg.arg1 + "/" + msg.arg2, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
		return false;
	}

	private void removeLoadingFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment fragment = fragmentManager.findFragmentById(R.id.courseware_play_fl);
		// Only a LoadingFragment is removed, so a purchase fragment in the same container stays.
		if(fragment != null && fragment instanceof LoadingFragment) {
			getSupportFragmentManager().beginTransaction().remove(fragment)
					.commitAllowingStateLoss();
		}
	}

	public void showPurchaseFragment() {
		// Removes the purchase screen and runs the normal load, which may still start a download.
		removePurchaseFragment(R.id.courseware_play_fl, purchaseFragment);
		loadCourseware(courseware);
	}
}
