/*
 * Collects a teacher application: phone, ID card number, real name, teacher nickname and password,
 * class name, two ID card photos and agreement consent. onCreate registers the activity in
 * PublicWay.activityList and builds the form in initViews, which also sets up a photo popup whose
 * controls use separate listener classes. Photos come back through onActivityResult: the first
 * fills the front image and the next fills the back, and their saved file names go into static
 * fields. submit checks the inputs in a fixed order, stops at the first gap with a toast, and
 * otherwise shows a loading dialog and starts UploadIdentityThread.
 */
package com.easemob.xxdd.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.api.JobRequestApi;
import com.easemob.xxdd.api.UserApi;
import com.easemob.xxdd.util.FileUtils;
import com.easemob.xxdd.view.Bimp;
import com.easemob.xxdd.view.CallbackBundle;
import com.easemob.xxdd.view.CreateDialog;
import com.easemob.xxdd.view.PublicWay;
import com.easemob.xxdd.view.Res;
import com.easemob.xxdd.view.ToastCommom;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JssqActivity extends Activity implements CallbackBundle {

	Context context;
	SharedPreferences prefs;
	PopupWindow photoPopup = null;
	LinearLayout popupContainer;
	View rootView;
	int pendingIndex;
	String phone;

	public static Bitmap addPicBitmap;
	private Resources resources;
	private static final int REQUEST_CAMERA = 1;
	private Button searchPhotoButton;

	String contactName;
	String nickName;
	String selectedPhone;

	Dialog loadingDialog;

	EditText phoneInput;
	EditText cardInput;
	EditText realNameInput;
	EditText teacherNameInput;
	EditText teacherPasswordInput;
	EditText classNameInput;
	public TextView nickNameView;

	/**
	 * These fields are static, so they outlive the instance that set them. onDestroy drops the
	 * views only when that instance created them.
	 */
	static ImageView idCardFrontView;
	static ImageView idCardBackView;
	/**
	 * These hold the saved file names of the front and back photos; submit stops while either is
	 * null or empty. Being static, they keep their values across instances.
	 */
	static String frontImageName;
	static String backImageName;
	private CheckBox agreementCheckBox;

	static Handler handler = new JssqHandler();

	/**
	 * Decides which side the next camera photo fills, with false meaning the front. It flips after
	 * every photo, so shots go front, back, front and so on.
	 */
	static boolean pickingBack = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Res.init(this);
		// Clears the shared selection in Bimp, so no bitmaps chosen on an earlier screen carry
		// over.
		Bimp.tempSelectBitmap.clear();
		addPicBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_addpic_unfocused);
		// Registered so that onKeyDown can finish it together with the other listed activities.
		PublicWay.activityList.add(this);

		rootView = getLayoutInflater().inflate(R.layout.xxdd_jssq, null);
		setContentView(rootView);
		context = this;
		resources = getResources();

		prefs = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Removed so the shared list does not keep a finished activity.
		PublicWay.activityList.remove(this);
		// A static view keeps its activity reachable. The context check leaves alone a newer
		// instance that has already replaced these fields.
		if (idCardFrontView != null && idCardFrontView.getContext() == this)
			idCardFrontView = null;
		if (idCardBackView != null && idCardBackView.getContext() == this)
			idCardBackView = null;
		super.onDestroy();
	}

	/**
	 * 返回
	 * 
	 * @param v
	 */
	public void back(View v) {
		finish();
	}

	public void initViews() {

		phoneInput = (EditText) findViewById(R.id.phone);
		// The phone and nickname are pre-filled from the userinfo preferences, or left empty when
		// nothing is saved.
		phoneInput.setText(prefs.getString("phone", ""));
		((TextView) this.findViewById(R.id.nickName)).setText(prefs.getString("nickName", ""));
		cardInput = (EditText) findViewById(R.id.card);
		realNameInput = (EditText) findViewById(R.id.real_name);
		teacherNameInput = (EditText) findViewById(R.id.teacher_name);
		teacherPasswordInput = (EditText) findViewById(R.id.teacher_passwprd);
		classNameInput = (EditText) findViewById(R.id.class_name);

		photoPopup = new PopupWindow(this);

		idCardFrontView = (ImageView) findViewById(R.id.sfz1);
		idCardBackView = (ImageView) findViewById(R.id.sfz2);
		agreementCheckBox = (CheckBox) findViewById(R.id.cb1_read);

		JSONObject gObject = UserApi.getAgencyUser(context);
		List<ContactItem> currencyItems = new ArrayList<ContactItem>();
		if (gObject != null) {

			// Agency users become ContactItems labelled with nickName, falling back to phone, and
			// entries with neither are skipped. A missing "list" or "globalId" throws
			// JSONException, which is caught outside the loop, so that entry and every later one
			// are dropped.
			try {
				JSONArray dArray = (JSONArray) gObject.get("list");
				for (int i = 0; i < dArray.length(); i++) {
					JSONObject currencyJson = (JSONObject) dArray.get(i);
					String nickname = "";
					if (!currencyJson.isNull("nickName")
							&& !currencyJson.getString("nickName").equals("")) {
						nickname = currencyJson.getString("nickName");
					} else if (!currencyJson.isNull("phone")
							&& !currencyJson.getString("phone").equals("")) {
						nickname = currencyJson.getString("phone");
					}
					if (nickname == null || nickname.equals("")) {
						continue;
					}
					currencyItems.add(new ContactItem(currencyJson
							.getInt("globalId"), nickname));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		View view = getLayoutInflater().inflate(
				R.layout.item_popupwindows, null);
		popupContainer = (LinearLayout) view
				.findViewById(R.id.ll_popup);

		// The popup spans the full width and wraps its content height; it takes focus and also
		// reacts to touches outside itself.
		photoPopup.setWidth(LayoutParams.MATCH_PARENT);
		photoPopup.setHeight(LayoutParams.WRAP_CONTENT);
		photoPopup.setBackgroundDrawable(new BitmapDrawable());
		photoPopup.setFocusable(true);
		photoPopup.setOutsideTouchable(true);
		photoPopup.setContentView(view);

		RelativeLayout parentRelativeLayout = (RelativeLayout) view
				.findViewById(R.id.parent);
		Button cameraButton = (Button) view
				.findViewById(R.id.item_popupwindows_camera);
		Button albumButton = (Button) view
				.findViewById(R.id.item_popupwindows_Photo);
		Button cancelButton = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);
		// The popup's outer layout and its camera, album and cancel buttons each get a different
		// listener, while sreahPhoto in the main layout gets JssqShowListener.
		parentRelativeLayout.setOnClickListener(new JssqCancelListener(this));
		cameraButton.setOnClickListener(new JssqPublishListener(this));
		albumButton.setOnClickListener(new JssqAlbumListener(this));
		cancelButton.setOnClickListener(new JssqDismissListener(this));
		searchPhotoButton = (Button) rootView.findViewById(R.id.sreahPhoto);
		searchPhotoButton.setOnClickListener(new JssqShowListener(this));

	}

	/**
	 * Ignores id and returns a new file dialog from CreateDialog, with this activity passed as
	 * both context and callback.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		dialog = CreateDialog.createFileDialog(JssqActivity.this,
				JssqActivity.this, null);
		return dialog;
	}

	/**
	 * Returns "" for null and str unchanged otherwise.
	 */
	public String toEmptyIfNull(String str) {
		String result = str;
		if (str == null) {
			result = "";
		} else {
			for (int i = str.length() - 1; i > 0; i--) {
				str.charAt(i);
			}
		}
		return result;
	}

	public void openCamera() {
		// ACTION_IMAGE_CAPTURE without an output URI returns the picture as a small Bitmap in the
		// result's "data" extra, which onActivityResult reads.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CAMERA:
			if (resultCode == RESULT_OK) {
				// The current time in milliseconds names the saved file, so each photo gets a new
				// name unless two arrive in the same millisecond.
				String str = String.valueOf(System.currentTimeMillis());
				Bitmap photo = (Bitmap) data.getExtras().get("data"); // 获取相机返回的数据，并转换为图片格式
				FileUtils.saveBitmap(photo, str);
				if (!pickingBack) {
					idCardFrontView.setImageBitmap(photo);
					idCardFrontView.setVisibility(View.VISIBLE);
					pickingBack = true;
					frontImageName = str;
				} else {
					pickingBack = false;
					idCardBackView.setImageBitmap(photo);
					idCardBackView.setVisibility(View.VISIBLE);
					backImageName = str;
				}
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes every activity in PublicWay.activityList, this one included. It returns
		// true so the default back handling does not run as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			for (int i = 0; i < PublicWay.activityList.size(); i++) {
				if (null != PublicWay.activityList.get(i)) {
					PublicWay.activityList.get(i).finish();
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void openAgreement(View v) {
		Intent i = new Intent();
		i.setClass(this, LaoShiAgreementActivity.class);
		startActivity(i);
	}

	/**
	 * The checks run in this order, and the first one that fails shows its toast and returns:
	 * teacher nickname, teacher password, class name, real name, ID number, phone, both photos,
	 * agreement box. Only the phone is trimmed, so a name made only of spaces passes.
	 */
	public void submit(View v) {
		if (teacherNameInput.getText().toString().equals("")) {
			ToastCommom.createToastConfig().ToastShow(this, "请输入老师昵称");
			return;
		}
		if (teacherPasswordInput.getText().toString().equals("")) {
			ToastCommom.createToastConfig().ToastShow(this, "请输入老师密码");
			return;
		}
		if (classNameInput.getText().toString().equals("")) {
			ToastCommom.createToastConfig().ToastShow(this, "请输入教室名称");
			return;
		}
		if (realNameInput.getText().toString().equals("")) {
			ToastCommom.createToastConfig().ToastShow(this, "请输入真实名称");
			return;
		}
		if (cardInput.getText().toString().equals("")) {
			ToastCommom.createToastConfig().ToastShow(this, "请输入身份证号");
			return;
		}
		phone = phoneInput.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			ToastCommom.createToastConfig().ToastShow(this, "请输入手机号");
			return;
		} else {
			// validatePhone shows its own toast when it fails, so nothing more is shown here.
			if (!validatePhone(phone)) {
				return;
			}
		}
		if (frontImageName == null || frontImageName.equals("")
				|| backImageName == null || backImageName.equals("")) {
			ToastCommom.createToastConfig()
					.ToastShow(this, "请上传身份证正反照片");
			return;
		}
		if (!agreementCheckBox.isChecked()) {
			ToastCommom.createToastConfig().ToastShow(this, "您是否已经同意申请协议？？");
			return;
		}
		// 提交请求
		loadingDialog = CreateDialog.createLoadingDialog(context, "请稍等...");
		// Reached only when every check has passed; UploadIdentityThread is given this activity
		// and started.
		loadingDialog.show();
		new UploadIdentityThread(this).start();
	}

	private boolean validatePhone(String mobiles) {
		boolean result = false;
		// Accepts exactly 11 digits that start with 1 and whose second digit is 3, 4, 5, 7 or 8.
		// The branches choose the toast: "13812345678" passes, "1381234567" gets the 11-digit
		// message, and "12812345678" gets the format message.
		Pattern p = Pattern.compile("^[1][34578][0-9]{9}$"); // 验证手机号
		boolean matches = p.matcher(mobiles).matches();
		if (mobiles.trim().equals("")) {
			ToastCommom.createToastConfig().ToastShow(getApplicationContext(),
					"请输入手机号码");
		} else if (mobiles.trim().length() != 11) {
			ToastCommom.createToastConfig().ToastShow(getApplicationContext(),
					"手机号码为11位");
		} else if (!matches) {
			ToastCommom.createToastConfig().ToastShow(this, "手机格式错误");
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * 申请成为老师
	 * 
	 * @param teacherName
	 * @param userPwd
	 * @param roomTitle
	 * @param realName
	 * @param idCard
	 * @param phone
	 * @param context
	 */
	private void submitApplication(String teacherName, String userPwd,
			String roomTitle, String realName, String idCard, String phone,
			String frontName, final Context context) {
		// Forwards every form value and the front photo's file name to JobRequestApi.addBankInfo.
		JobRequestApi.addBankInfo(teacherName, userPwd,
				roomTitle, realName, idCard, phone, frontName, context);
	}

	/**
	 * Pairs a user's globalId with a display name. toString returns the name, so anything that
	 * labels items with toString shows it.
	 */
	public class ContactItem {
		private int globalId = 0;
		private String name = "";

		public ContactItem() {
			globalId = 0;
			name = "";
		}

		public ContactItem(int globalId, String name) {
			this.globalId = globalId;
			this.name = name;
		}

		public String toString() {
			return name;
		}

		public int getGlobalId() {
			return globalId;
		}

		public String getName() {
			return name;
		}

	}

	@Override
	public void callback(Bundle bundle) {

	}

}
