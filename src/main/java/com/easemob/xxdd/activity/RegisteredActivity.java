/*
 * Runs the sign-up screen: it checks the form, gets a phone code, picks a city, and hands
 * registration or login to background tasks. The code button works only after the slider is
 * dragged fully right (slideFinished). A successful send disables the slider and starts a
 * MyCountTimer, which gets this activity as its SeekBarListener. The city picker is a popup of
 * three wheels on a city database, where each province or city change refreshes the wheels below
 * it. After a login, saveLoginInfo copies userJson, userName, password, nickName and fileServer
 * into the "userinfo" preferences, and saveUserRecord upserts a local account row.
 */
package com.easemob.xxdd.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.xxdd.DbConstants;
import com.easemob.xxdd.PublicRoomChat;
import com.easemob.xxdd.R;
import com.easemob.xxdd.adapter.StringListAdapter;
import com.easemob.xxdd.api.UserApi;
import com.easemob.xxdd.db.XxddDatabaseHelper;
import com.easemob.xxdd.callback.SeekBarListener;
import com.easemob.xxdd.model.data.UserInfoData;
import com.easemob.xxdd.utils.IMEUtil;
import com.easemob.xxdd.utils.MyCountTimer;
import com.easemob.xxdd.view.CreateDialog;
import com.easemob.xxdd.view.ToastCommom;
import com.easemob.xxdd.whereview.AreaAdapter;
import com.easemob.xxdd.whereview.CityDataHelper;
import com.easemob.xxdd.whereview.CityModel;
import com.easemob.xxdd.whereview.CitysAdapter;
import com.easemob.xxdd.whereview.DistrictModel;
import com.easemob.xxdd.whereview.OnWheelChangedListener;
import com.easemob.xxdd.whereview.ProvinceAdapter;
import com.easemob.xxdd.whereview.ProvinceModel;
import com.easemob.xxdd.whereview.WheelView;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.Tencent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

//注册
public class RegisteredActivity extends BaseActivity implements View.OnClickListener,SeekBar.OnSeekBarChangeListener,SeekBarListener,OnWheelChangedListener{
	/**
	 * showCityPicker rebuilds these wheels each time it inflates the popup, and onChanged compares
	 * the wheel it gets against these references to find which level moved.
	 */
	WheelView provinceWheel, cityWheel, districtWheel;
	TextView cityText;
	private PopupWindow mPopupWindow;
	ProgressDialog progressDialog;
	private SharedPreferences prefs;
	Context context;
	public EditText phoneEdit;
	private CheckBox agreeCheck;
	String[] levelDetails;
	private EditText nicknameEdit;
	EditText schoolEdit, classEdit;
	private Spinner levelSpinner;
	Spinner gradeSpinner;
	
	Resources resources;
	String schoolName;
	String className;
	Handler handler = new RegisteredHandler(this);

	String nickName;
	String userName;
	String password;
	JSONObject userJson;
	Dialog loadingDialog;
	public String accessToken;
	public QQAuth qqAuth;
	boolean unusedFlag = false;
	/**
	 * Set true only in onProgressChanged when the slider reaches its maximum, and cleared again
	 * after a code is sent, so each code request needs a fresh full slide.
	 */
	private boolean slideFinished = false; // 滑动条是否完成标识

	private SeekBar sliderBar;     // 滑动条
	private TextView sliderTip;    // 进度条文字

	private Tencent tencent;
	private String weixinUrlTemplate = "https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID";
	private View rootView;
	/**
	 * The level spinner's listener gets the grade spinner's adapter, so the level choice can act
	 * on the grade list. context is set last, and sendPhoneCode, validatePhone, next and
	 * startLogin all read it.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = getLayoutInflater().inflate(R.layout.xxdd_registered, null);
		setContentView(rootView);
		resources = getResources();
		phoneEdit = (EditText) findViewById(R.id.phone);
		agreeCheck = (CheckBox) findViewById(R.id.cb1);
		nicknameEdit = (EditText) findViewById(R.id.nickname);
		sliderBar = (SeekBar) findViewById(R.id.sb_seekBar);
		sliderBar.setOnSeekBarChangeListener(this);
		sliderTip = (TextView) findViewById(R.id.tv_seekBar);
		cityText = (TextView) findViewById(R.id.register_city);
		cityText.setOnClickListener(this);
		levelSpinner = (Spinner) findViewById(R.id.levelSpinner);
		gradeSpinner = (Spinner) findViewById(R.id.gradeSpinner);

		ArrayAdapter<CharSequence>levelAdapter = ArrayAdapter.createFromResource(RegisteredActivity.this, R.array.level_key, R.layout.xxdd_simple_spinner_item);
		levelSpinner.setAdapter(levelAdapter);

		levelDetails = resources.getStringArray(R.array.LevelDetailed_key2);
		StringListAdapter stringAdapter = new StringListAdapter(this, R.layout.xxdd_simple_spinner_item, 0,levelDetails);
		gradeSpinner.setAdapter(stringAdapter);

		levelSpinner.setOnItemSelectedListener(new GradeSpinnerListener(this,stringAdapter));
		levelSpinner.setSelection(0);
		gradeSpinner.setOnItemSelectedListener(new SpinnerNoopListener(this));
		gradeSpinner.setSelection(0);
		schoolEdit = (EditText) findViewById(R.id.register_school);
		classEdit = (EditText) findViewById(R.id.register_class);
		phoneEdit.setOnFocusChangeListener(new NickNameFocusListener(this));
		pwdEdit = (EditText) findViewById(R.id.pwd);
		repwdEdit = (EditText) findViewById(R.id.repwd);
		findViewById(R.id.register_wxlogin).setOnClickListener(this);
		findViewById(R.id.register_wblogin).setOnClickListener(this);
		findViewById(R.id.register_qqlogin).setOnClickListener(this);

		prefs = getSharedPreferences("userinfo", Activity.MODE_PRIVATE);
		context = this;
	}

	public void back(View view) {
		finish();
	}

	/**
	 * The dialog stays in loadingDialog, and LoginTask gets this activity and runs on a new
	 * thread, so the login work stays off the calling thread.
	 */
	final void startLogin() {
		loadingDialog = CreateDialog.createLoadingDialog(context, "登录中...");
		loadingDialog.show();
		new Thread(new LoginTask(this)).start();
	}
	/**
	 * Upserts by the pair (phone, nickname): if a row with both values exists it is updated,
	 * otherwise a new row is inserted. A null argument does nothing.
	 */
	public void saveUserRecord(UserInfoData data) {
		if (data == null) {
			return;
		}
		Cursor cursor = null;
		UserInfoData itemData = null;
		try {
			cursor = XxddDatabaseHelper.getInstance(this).queryRecords(XxddDatabaseHelper.nameTable,
					DbConstants.userInfoKeys, "(records_user_name_id=?) AND (records_user_nickname=?)", new String[] {
							data.getPhone(), data.getNickName() }, null);
			/** 查询记录并解析数据 */
			if ((cursor != null) && cursor.moveToFirst()) {
				// Each loop pass replaces itemData, so it ends as the last matching row; only its
				// presence and its phone or nickname are checked below.
				do {
					itemData = new UserInfoData();
					itemData.fromCursor(cursor);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// Query errors are swallowed, so itemData stays null and the method falls through to
			// an insert.
			e.getMessage();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// The nickname is both a WHERE argument and a written value, so an update can change only
		// the password and the image URL.
		if ((itemData != null)
				&& (!TextUtils.isEmpty(itemData.getPhone()) || !TextUtils.isEmpty(itemData.nickName))) {
			ContentValues cv = new ContentValues();
			cv.put("records_user_password", data.getUserPwd());
			cv.put("records_user_nickname", data.getNickName());
			cv.put("records_user_image_url", data.getImagePath());
			XxddDatabaseHelper.getInstance(this).update(XxddDatabaseHelper.nameTable,
					cv, "records_user_name_id=? AND (records_user_nickname=?)",
					new String[] { data.getPhone(), data.getNickName() });
		} else {
			ContentValues cv = new ContentValues();
			cv.put("records_user_name_id", data.getPhone());
			cv.put("records_user_password", data.getUserPwd());
			cv.put("records_user_nickname", data.getNickName());
			cv.put("records_user_image_url", data.getImagePath());
			XxddDatabaseHelper.getInstance(this).insertRecord(XxddDatabaseHelper.nameTable, cv);
		}
	}
	/**
	 * Needs userJson, userName, password, nickName and fileServer set first. globalId, roleName,
	 * roleId, money, ticketId and imagePath are read with get, which throws when the key is
	 * missing. For example, a reply without ticketId lands in the catch before commit, so nothing
	 * is saved, the progress dialog stays open and no room is subscribed.
	 */
	final void saveLoginInfo() {
		try {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("username", userName);
			editor.putString("password", password);
			editor.putString("globalId", userJson.get("globalId").toString());// 全局ID
			// A missing or JSON-null level is stored as "1", the same value gradeLevel returns for
			// its default.
			if (!userJson.isNull("level"))
				editor.putString("level", userJson.get("level").toString());
			else
				editor.putString("level", "1");
			if(!userJson.isNull("phone"))
				editor.putString("phone",userJson.get("phone").toString());
			if(!userJson.isNull("pid"))
				editor.putString("pid",userJson.get("pid").toString());
			editor.putString("nickName", nickName);
			editor.putString("roleName", userJson.get("roleName").toString());
			editor.putString("roleId", userJson.get("roleId").toString());
			editor.putString("money", userJson.get("money").toString());
			editor.putString("file_server", fileServer);
			editor.putString("city",
					userJson.has("city") ? userJson.getString("city") : "");
			editor.putString("className",
					userJson.has("className") ? userJson
							.getString("className") : "");
			editor.putString("schoolName",
					userJson.has("schoolName") ? userJson
							.getString("schoolName") : "");
			editor.putString("grade",
					userJson.has("grade") ? userJson.getString("grade") : "");
			if(!userJson.isNull("agencyMoney"))
				editor.putString("agencyMoney", userJson.get("agencyMoney").toString());
			editor.putString("ticketId", userJson.get("ticketId").toString());

			editor.putString("imagePath", userJson.get("imagePath")
					.toString());
			// commit writes synchronously, so the preferences are on disk before the room
			// subscription for this globalId starts.
			editor.commit();
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			PublicRoomChat.getInstance().subscribeRoom(
					"" + userJson.get("globalId")
			);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
// 获取验证码 	
public void sendPhoneCode(View view){
	// validatePhone runs before the slider check, so an invalid or rejected number shows its own
	// toast even when the slider was never dragged.
	String phone = phoneEdit.getText().toString();
	if (validatePhone(phoneEdit.getText().toString())){
		// 判断是否滑动完成
		if(!slideFinished){                                            
			Toast.makeText(RegisteredActivity.this, "请在滑动拖动条后在获取验证码", Toast.LENGTH_SHORT).show();
			return;
		}
		String aasIP = context.getString(R.string.aas_ip) + "/service/user/putCode";
		// A null reply or one without "code" returns silently, with no toast and the slider state
		// unchanged.
		JSONObject json = UserApi.putCode(context, aasIP, phone);
		if (json == null) {
			return;
		}
		int flag;
		try {
			if (json.isNull("code")) {
				return;
			}
			flag = json.getInt("code");
			// Only code 0 counts as sent. The button becomes the countdown, and the slider goes
			// back to 0, is disabled and its flag cleared, so a new code needs the timer to call
			// setStartSeekBar and the user to slide again.
			if (0 == flag) {
				ToastCommom.createToastConfig().ToastShow(context, "发送成功");
				MyCountTimer timer = new MyCountTimer((Button)view,
						0xfff30008, 0xff969696);
				
				// 设置Seekbar
				timer.setSeekBar(this);
				timer.start();
				sliderBar.setProgress(0);
				sliderTip.setVisibility(View.VISIBLE);
				sliderTip.setTextColor(Color.GRAY);
				sliderTip.setText("滑块正在休息，请不要打扰");
				sliderBar.setEnabled(false);
				slideFinished = false;
			}
		} catch (Exception e) {
			return;
		}
	}
}

    //   验证手机是否注册 及输入是否正确
	boolean validatePhone(String phone) {
		// Checks run in order and only the first failure is toasted: empty, not 11 characters,
		// pattern mismatch, then the UserApi.isPhoneRegistered lookup. True is returned only when
		// that lookup returns true. Length is checked on the trimmed text but the pattern on the
		// raw text, so " 13812345678" passes the length check and then fails as a format error.
		boolean judge = false;
		// Exactly 11 digits: a 1, then one of 3, 4, 5, 7 or 8, then nine digits. For example,
		// 13812345678 matches, while 12345678901 fails on its second digit.
		String reg = "^[1][34578][0-9]{9}$";
		Pattern p = Pattern.compile(reg);
		Matcher m = p.matcher(phone);
		boolean result = m.matches();
		if (phone.trim().equals("")) {
			ToastCommom.createToastConfig().ToastShow(getApplicationContext(), "请输入手机号码");
		} else if (phone.trim().length() != 11) {
			ToastCommom.createToastConfig().ToastShow(getApplicationContext(), "手机号码为11位");
		} else if (!result) {
			ToastCommom.createToastConfig().ToastShow(this, "格式错误");
		} else if (!UserApi.isPhoneRegistered(context, phone)) {
			ToastCommom.createToastConfig().ToastShow(this, "号码已存在");
		} else {
			judge = true;
		}
		return judge;
	}	
		// 注册用户
	public void next(View view) {
		// Checks stop at the first failure, in this order: agreement box, nickname, phone, code,
		// password, city, school, class. Only when all pass does the progress dialog appear.
		if (!agreeCheck.isChecked()) {
			ToastCommom.createToastConfig().ToastShowE(context, "确认是否已经同意用户协议");
			return;
		}
		nickText = nicknameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(nickText)) {
			ToastCommom.createToastConfig().ToastShowE(context, "昵称不能为空");
			return;
		}
		// The phone field can still be edited after a code was sent, so the number is checked
		// again, including the server lookup, before the code is verified.
		if (!validatePhone(phoneEdit.getText().toString())) {
			return;
		}
		EditText codeEdit = (EditText) findViewById(R.id.phoneCode);
		String phoneCode = codeEdit.getText().toString().trim();
		// Any code that is not exactly four characters after trimming is rejected before the
		// network check. The verify call itself sends the untrimmed field text.
		if (phoneCode.length() != 4) {
			ToastCommom.createToastConfig().ToastShowE(context, "验证码不正确");
			return;
		}
		String aasIP = context.getString(R.string.aas_ip) + "/service/user/checkCode";
		if (UserApi.verifyCode(context, aasIP, phoneEdit.getText()
				.toString(), codeEdit.getText().toString()) == null) {
			ToastCommom.createToastConfig().ToastShowE(context, "验证码不正确");
			return;
		}
		// The empty test trims, but the match and the 6 to 20 length test use the raw text. So
		// "abc   " passes, with six characters that include three spaces.
		if (TextUtils.isEmpty(pwdEdit.getText().toString().trim())) {
			ToastCommom.createToastConfig().ToastShow(getApplicationContext(),
					"密码输入不能为空");
			return;
		} else if (!pwdEdit.getText().toString()
				.equals(repwdEdit.getText().toString())) {
			ToastCommom.createToastConfig().ToastShow(getApplicationContext(),
					"2次密码不一致");
			return;
		} else if (pwdEdit.getText().toString().length() < 6
				|| pwdEdit.getText().toString().length() > 20) {
			ToastCommom.createToastConfig().ToastShow(getApplicationContext(),
					"密码长度应为6-20个字符");
			return;
		}
		if (TextUtils.isEmpty(cityText.getText().toString().trim())) {
			ToastCommom.createToastConfig().ToastShow(getApplicationContext(),
					"请选择城市");
			return;
		}
		if (TextUtils.isEmpty(schoolEdit.getText().toString().trim())) {
			ToastCommom.createToastConfig().ToastShow(getApplicationContext(),
					"请填写学校");
			return;
		}
		
		if (TextUtils.isEmpty(classEdit.getText().toString().trim())) {
			ToastCommom.createToastConfig().ToastShow(getApplicationContext(),
					"请填写年级");
			return;
		}
		// The dialog cannot be cancelled, so it stays until code holding the activity dismisses
		// it. saveLoginInfo does this when the save succeeds.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("正在努力加载中...\n");
		progressDialog.show();
		new Thread(new RegisterTask(this)).start();
	}
	public void openAgreement(View view){
		Intent intent = new Intent();
		intent.setClass(this, AgreementActivity.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Tapping the city field hides the keyboard and shows a brand-new picker popup at the
		// bottom. Cancel and confirm come from that popup's buttons, which also use this listener.
		switch (v.getId()) {
           case R.id.register_city:
	          IMEUtil.hideIme(this);
	         showCityPicker();
	         mPopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
	          break;
           case R.id.btn_myinfo_cancel:
	          mPopupWindow.dismiss();
	          break;
           case R.id.btn_myinfo_sure:
	          // Only the province and city are written, for example "ProvinceA-CityB".
	          // selectedDistrict is tracked but not shown here.
	          cityText.setText(selectedProvince + "-" + selectedCity);
	          mPopupWindow.dismiss();
	         break;
	          default:
	         break;
      	}
	}

	String nickText;
	private String tempText;
	private String extraText;
	
	public EditText pwdEdit;
	public EditText repwdEdit;

	private CheckBox extraCheckBox;

	/**
	 * Font size given to the province, city and district wheel adapters.
	 */
	private final int textSize = 17;
	private List<ProvinceModel> provinces = new ArrayList<ProvinceModel>();
	// 省市区数据
	private List<CityModel> cities = new ArrayList<CityModel>();
	private List<DistrictModel> districts = new ArrayList<DistrictModel>();
	private String selectedProvince;
	private String selectedCity;
	private String selectedDistrict;
	private ProvinceAdapter provinceAdapter;
	private CitysAdapter cityAdapter;
	private AreaAdapter areaAdapter;

	private TextView sureButton;
	private TextView cancelButton;
	// 导入city数据
	private CityDataHelper cityDataHelper;
	private SQLiteDatabase cityDatabase;

	/**
	 * Written to preferences under "file_server" by saveLoginInfo.
	 */
	String fileServer;

	/**
	 * 把ACCESS_TOKEN和OPENID填入微信用户信息URL
	 */
	private String buildWeixinUrl(String token, String openId) {
		// Each placeholder is swapped for its URL-encoded value, and the result is stored back in
		// weixinUrlTemplate and returned.
		this.weixinUrlTemplate = weixinUrlTemplate.replace("ACCESS_TOKEN",
				this.urlEncode(token));
		this.weixinUrlTemplate = weixinUrlTemplate.replace("OPENID",
				this.urlEncode(openId));
		return weixinUrlTemplate;
	}

	/**
	 * 对参数做UTF-8 URL编码
	 */
	private String urlEncode(String url) {
		// If encoding throws, the error is printed and the argument is returned unchanged.
		try {
			url = URLEncoder.encode(url, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}
	/**
	 * 保存token信息
	 * */
	public void saveTokenInfo(JSONObject json) {
		// access_token, expires_in and openid must all be present, since getString throws and the
		// catch ignores it. All three must also be non-empty, or tencent is left untouched.
		try {
			String access_token = json.getString("access_token");
			String expires_in = json.getString("expires_in");
			String openId = json.getString("openid");
			if (!TextUtils.isEmpty(access_token)
					&& !TextUtils.isEmpty(expires_in)
					&& !TextUtils.isEmpty(openId)) {
				tencent.setAccessToken(access_token, expires_in);
				tencent.setOpenId(openId);
			}

		} catch (Exception e) {
		}
	}

	public Map<String, String> params = new HashMap<String, String>();

	/**
	 * Builds a new focusable popup that closes on an outside touch, binds its buttons and wheels
	 * to this activity, then fills the wheels. onClick shows it only after this returns.
	 */
	public void showCityPicker() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.popup_locationchoose, null);
		mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		// 允许触摸
		mPopupWindow.setTouchable(true);
		// 使其聚焦
		mPopupWindow.setFocusable(true);
		// 当用户点击窗口外部时，关闭窗口
		mPopupWindow.setOutsideTouchable(true);
		// 设置弹出窗体动画效果
		mPopupWindow.setAnimationStyle(R.style.popup_locationchoose_bottom);
		provinceWheel = (WheelView) contentView.findViewById(R.id.provinceView);
		cityWheel = (WheelView) contentView.findViewById(R.id.cityView);
		districtWheel = (WheelView) contentView
				.findViewById(R.id.districtView);
		sureButton = (TextView) contentView.findViewById(R.id.btn_myinfo_sure);
		cancelButton = (TextView) contentView
				.findViewById(R.id.btn_myinfo_cancel);
		
		cancelButton.setOnClickListener(this);
		sureButton.setOnClickListener(this);
		// 设置可见条目数
		provinceWheel.setVisibleItems(7);
		cityWheel.setVisibleItems(7);
		districtWheel.setVisibleItems(7);
		// 添加change事件
		provinceWheel.addChangingListener(this);
		// 添加change事件
		cityWheel.addChangingListener(this);
		// 添加change事件
		districtWheel.addChangingListener(this);
		// This must run after the wheel lookups above, since it sets adapters on those wheels.
		initCityData();
	}

	/**
	 * Opens the city database and takes the first province and its cities as defaults.
	 * updateCities then reloads cities and districts from the wheels' current positions.
	 */
	private void initCityData() {
		cityDataHelper = CityDataHelper.getInstance(this);
		cityDatabase = cityDataHelper.openDataBase();
		// 查询所有省
		provinces = cityDataHelper.getProvice(cityDatabase);

		// With no provinces, selectedProvince stays unset and cities keeps its earlier list.
		if (provinces.size() > 0) {
			// 默认省
			selectedProvince = provinces.get(0).getName();
			cities = cityDataHelper.getCityByParentId(cityDatabase, (provinces
					.get(0).getCityID()) + "");
		}

		if (cities.size() > 0)
			districts = cityDataHelper.getDistrictById(cityDatabase,
					cities.get(0).getCityID() + "");
		provinceAdapter = new ProvinceAdapter(this, provinces);
		provinceAdapter.setTextSize(textSize);
		provinceWheel.setViewAdapter(provinceAdapter);
		updateCities();
		updateDistricts();
	}

	/**
	 * 根据当前的省，更新市WheelView的信息
	 */
	private void updateCities() {
		// Reloads cities for the province at the wheel's position, or clears them if there are no
		// provinces. It then resets the city wheel to its first entry and cascades to districts,
		// so a province change always sets selectedCity again.
		int pCurrent = provinceWheel.getCurrentItem();

		if (provinces.size() > 0)
			cities = cityDataHelper.getCityByParentId(cityDatabase, provinces
					.get(pCurrent).getCityID() + "");
		else
			cities.clear();

		cityAdapter = new CitysAdapter(this, cities);
		cityAdapter.setTextSize(textSize);
		cityWheel.setViewAdapter(cityAdapter);

		if (cities.size() > 0) {
			cityWheel.setCurrentItem(0);
			selectedCity = cities.get(0).getName();
		} else
			selectedCity = "";
		updateDistricts();
	}

	/**
	 * 根据当前的市，更新区WheelView的信息
	 */
	private void updateDistricts() {
		// Same pattern one level down: districts for the current city, the wheel reset to 0, and
		// selectedDistrict set to the first name or "" when there are none.
		int pCurrent = cityWheel.getCurrentItem();
		if (cities.size() > 0)
			districts = cityDataHelper.getDistrictById(cityDatabase, cities
					.get(pCurrent).getCityID() + "");
		else
			districts.clear();

		areaAdapter = new AreaAdapter(this, districts);
		areaAdapter.setTextSize(textSize);
		districtWheel.setViewAdapter(areaAdapter);

		if (districts.size() > 0) {
			selectedDistrict = districts.get(0).getName();
			districtWheel.setCurrentItem(0);
		} else
			selectedDistrict = "";
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Moving the province wheel to position 2 sets selectedProvince to provinces[2], reloads
		// its cities, and resets both lower wheels to their first entries.
		if (wheel == provinceWheel) {
			selectedProvince = provinces.get(newValue).getName();
			updateCities();
		}

		if (wheel == cityWheel) {
			selectedCity = cities.get(newValue).getName();
			updateDistricts();
		}

		if (wheel == districtWheel)
			selectedDistrict = districts.get(newValue).getName();
	}

	// 滑动条的改变
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Reaching the maximum marks the slide done. Any lower value just hides the tip, without
		// clearing slideFinished.
		if (seekBar.getProgress() == seekBar.getMax()) {
			sliderTip.setVisibility(View.VISIBLE);
			sliderTip.setTextColor(Color.WHITE);
			sliderTip.setText("完成验证");
			slideFinished = true;
		} else {
			sliderTip.setVisibility(View.INVISIBLE);
		}
	}

	// 开始滑动
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	// 结束滑动
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Letting go before the end snaps the slider back to 0, so only a drag held all the way to
		// the maximum counts.
		if (seekBar.getProgress() != seekBar.getMax()) {
			seekBar.setProgress(0);
			sliderTip.setVisibility(View.VISIBLE);
			sliderTip.setTextColor(Color.GRAY);
			sliderTip.setText("请按住滑块，拖动到最右边");
		}
	}

	@Override
	public void setStartSeekBar(View v) {
		// Reached through the SeekBarListener given to MyCountTimer. It re-enables the slider that
		// sendPhoneCode disabled, but leaves the progress as it is.
		sliderTip.setText("请按住滑块，拖动到最右边");
		sliderBar.setEnabled(true);
	}

	final int gradeLevel(String level){
		// Maps 小学, 初中 and 高中 to 1, 2 and 3. Any other text, such as "大学", gives 1.
		if(level.equals("小学"))	
			return 1;
		else if(level.equals("初中"))	
			return 2;
		else if(level.equals("高中"))	
			return 3;
		else
			return 1;				
	}
}
