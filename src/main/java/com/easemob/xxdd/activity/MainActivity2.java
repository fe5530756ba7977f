/*
 * Hosts a MainFragment and routes camera results, back presses and exit requests to it. onCreate
 * adds the fragment and reads globalId and password from the "userinfo" preferences.
 * onActivityResult uploads a camera photo and passes the server's file name to UserApi.update, and
 * a result code of 119 sends a roomId to the fragment's photo preview. finish() must be called
 * twice to close: the first call only shows a toast and posts message -1 to the handler after 2000
 * ms.
 */
package com.easemob.xxdd.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.api.UserApi;
import com.easemob.xxdd.fragment.MainFragment;
import com.easemob.xxdd.util.FileUtils;
import com.easemob.xxdd.util.HTTPUtil;
import com.easemob.xxdd.view.Res;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MainActivity2 extends BaseActivity {

	public Resources resources;

	public ImageView leftImage;
	public ImageView rightImage;
	public RelativeLayout titleLayout;

	private String globalId;
	private String password;
	
	private MainFragment mainFragment;

	/**
	 * Width and height use the same dimension, read through PublicApplication when the activity
	 * object is constructed.
	 */
	public int[] imageSize = { PublicApplication.getInstance().getResources()
			.getDimensionPixelSize(R.dimen.title_user_image_wh),
			PublicApplication.getInstance().getResources()
					.getDimensionPixelSize(R.dimen.title_user_image_wh) };

	SharedPreferences prefs;

	/**
	 * Delayed messages on this handler, such as the -1 posted by finish, are cleared in onDestroy.
	 */
	public Handler handler = new UploadHandler(this);
	public String pendingData = "";

	public String getGlobalId() {
		return globalId;
	}

	public String getPassword() {
		return password;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the camera capture; every other code skips to the result-code check
		// after the switch.
		switch (requestCode) {
		case 1: // 若是通过拍照上传图片
			if (resultCode == RESULT_OK) { // 通过拍照返回了图片数据
				// The current time in milliseconds names the file; saveBitmap writes it and the
				// path is rebuilt as SDPATH + name + ".jpg", e.g. name 1234 gives SDPATH1234.jpg.
				String fileName = String.valueOf(System.currentTimeMillis());
				// The camera returns its bitmap in the "data" extra of the result intent.
				Bitmap b = (Bitmap) data.getExtras().get("data");
				FileUtils.saveBitmap(b, fileName);
				String filePath = FileUtils.SDPATH + fileName + ".jpg";
				Map<String, String> params = new HashMap<String, String>();
				params.put("strParamName", "strParamValue");
				Map<String, File> filePram = new HashMap<String, File>();
				// The file map is keyed by the jpg name, matching the file written above.
				filePram.put(fileName + ".jpg", new File(filePath));
				// Any failure in the upload, the JSON parsing or the update shows the user a short
				// message.
				try {
					// 调用文件上传方法
					String response = HTTPUtil.upFile(params, filePram, this);
					// The upload response must be JSON with a "filename" field, which
					// UserApi.update receives as its sixth argument along with ticketId and
					// globalId from preferences.
					JSONObject res = new JSONObject(response);
					UserApi.update(prefs.getString("ticketId", ""),
							prefs.getString("globalId", ""), null, null, null,
							res.getString("filename"), null, this);

				} catch (Exception e) {
					Toast.makeText(this, "图片上传失败", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
		// This check runs for every request code, and data must be non-null here because getExtras
		// is called on it.
		if (resultCode == 119 && mainFragment != null) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				String roomId = extras.getString("roomId");
				mainFragment.showPhotoPreview(roomId);
			} else {
				Toast.makeText(this, "课件信息有误", Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * 设置菜单显示
	 * 
	 * @param wish
	 */
	public void setMainFragmentEnabled(boolean wish) {
		// mainFragment is created in onCreate, so this must not be called before then.
		mainFragment.setMenuShown(wish);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xxdd_main_activity2_layout);

		// commitAllowingStateLoss lets the add go through even if the activity state has already
		// been saved.
		mainFragment = new MainFragment();
		getSupportFragmentManager().beginTransaction()
				.add(R.id.main2_activity, mainFragment)
				.commitAllowingStateLoss();
		// globalId and password are read once here, so getGlobalId and getPassword do not see
		// later preference changes.
		prefs = getSharedPreferences("userinfo", MODE_PRIVATE);
		globalId = prefs.getString("globalId", "");
		password = prefs.getString("password", "");
		Res.init(this);
		resources = getResources();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onBackPressed() {
		// The default back handling runs only when the fragment's canAttach returns false;
		// otherwise the press is consumed.
		if (!mainFragment.canAttach()) {
			super.onBackPressed();
		}
	}

	public void exitActivity() {
		// This goes through the overridden finish, so it also needs the second confirming call.
		finish();
	}

	/**
	 * exitPending is set only by finish and is not reset anywhere in this class.
	 */
	boolean exitPending;

	@Override
	public void finish() {
		if (!exitPending) {
			exitPending = true;
			Toast.makeText(this, "再按一次确认退出！！", Toast.LENGTH_SHORT).show();
			handler.sendEmptyMessageDelayed(-1, 2000);
		} else {
			super.finish();
		}
	}

	public void showExitDialog() {
		// The dialog is shown first so its window exists, and then its content is replaced with
		// the custom layout.
		final AlertDialog dialog = new AlertDialog.Builder(this).show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.xxdd_shrew_dialog);
		TextView msg = (TextView) window.findViewById(R.id.title);
		msg.setText("是否退出？");
		window.findViewById(R.id.btn_ok).setOnClickListener(
				new LogoutClickListener(this, dialog));
		window.findViewById(R.id.btn_cancel).setOnClickListener(
				new CancelDialogClickListener(this, dialog));
	}

	/**
	 * Stores title views supplied by the caller in the public fields.
	 */
	public void setTopViews(ImageView leftImage, ImageView rightImage,
			RelativeLayout titleLayout) {
		this.leftImage = leftImage;
		this.rightImage = rightImage;
		this.titleLayout = titleLayout;
	}

	public void setPendingData(String pendingData) {
		this.pendingData = pendingData;
	}

}
