/*
 * Profile editing screen. loadUserInfo first fills the fields from the cached "userinfo"
 * preferences, then overrides them with the server profile from UserApi.fetchUserInfoByPid, and
 * selects the level and grade spinners. save checks the required fields in order and sends them
 * through UserApi.editProfile, closing the screen when the response is non-null. Tapping the city
 * field opens a popup with province, city and district wheels backed by the CityDataHelper
 * database. A province change reloads the cities, a city change reloads the districts, and
 * confirming writes "province-city" into the city field.
 */
package com.easemob.xxdd.activity;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.adapter.StringListAdapter;
import com.easemob.xxdd.api.UserApi;
import com.easemob.xxdd.utils.IMEUtil;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is both the click listener for the city field and popup buttons and the change
 * listener for all three wheels.
 */
public class WdhzActivity extends BaseActivity implements View.OnClickListener,OnWheelChangedListener { // 实现我的页面修改个人资料view

	public WebView webView;
	public EditText nickNameEdit, pwdEdit;
	private CheckBox rememberCheck;
	private TextView titleView;
	private EditText schoolEdit, classEdit;
	String globalId;
	private TextView cityView;
	private String cityName;
	private String districtName;
	private String provinceName;
	private SQLiteDatabase database;
	private CityDataHelper cityDataHelper;

	private WheelView provinceWheel;
	private WheelView cityWheel;
	private WheelView districtWheel;

	private TextView sureButton;
	private TextView cancelButton;
	private PopupWindow locationPopup;

	private List<ProvinceModel> provinces = new ArrayList<ProvinceModel>();
	private List<CityModel> cities = new ArrayList<CityModel>();
	private List<DistrictModel> districts = new ArrayList<DistrictModel>();

	private ProvinceAdapter provinceAdapter;
	private CitysAdapter cityAdapter;
	private AreaAdapter areaAdapter;
	private SharedPreferences preferences;
	private String city;
	private String className;
	private String schoolName;
	private String grade;
	Spinner levelSpinner;// 学段spinner
	String[] grades;// 年级数组
	/**
	 * Text size applied to every wheel adapter.
	 */
	private final int textSizeValue = 17;
	/**
	 * Index into grades; stays 0, the first grade, when no stored grade matches.
	 */
	int gradeIndex = 0;// 年级下标
	private Spinner gradeSpinner;// 年级spinner
	private String levelName;
	private String demo;
	private String[] gradeArray;
	/**
	 * Re-entry guard for save: cleared on entry and restored on every way out, so a tap that
	 * arrives while it is false only gets the "too fast" toast.
	 */
	boolean saving = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws an exception.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.xxdd_my_wdhz_layout);
		preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
		loadUserInfo();

	}

	// 加载用户信息
	public void loadUserInfo() {
		try {
			// The twelve grades from 一年级, without the list filter's label: getLevelIndex counts on it.
			grades = getResources().getStringArray(R.array.grade_no_all);
			// Missing cached values default to empty strings, which leaves the fields blank.
			city = preferences.getString("city", "");
			className = preferences.getString("className", "");
			schoolName = preferences.getString("schoolName", "");
			grade = preferences.getString("grade", "");

			nickNameEdit = (EditText) findViewById(R.id.nickName);
			pwdEdit = (EditText) findViewById(R.id.pwd);
			schoolEdit = (EditText) findViewById(R.id.register_school);
			classEdit = (EditText) findViewById(R.id.register_class);
			cityView = (TextView) findViewById(R.id.register_city);

			schoolEdit.setText(schoolName);
			classEdit.setText(className);
			cityView.setText(city);

			// Linear search for the cached grade text; if nothing matches, gradeIndex keeps its
			// earlier value.
			for (int i = 0; i < grades.length; i++) {
				if (grades[i].equals(grade)) {
					gradeIndex = i;
					break;
				}
			}
			
			pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

			// Fetches the profile for the cached globalId; a null result leaves the cached values
			// on screen.
			JSONObject jo = UserApi.fetchUserInfoByPid(getSharedPreferences("userinfo", MODE_PRIVATE)
					.getString("globalId", ""),this);

			cityView.setOnClickListener(this);

			// A server grade that matches no entry keeps the index found from the cache.
			if (jo != null && jo.has("grade")) {
				grade = jo.getString("grade");
				for (int i = 0; i < grades.length; i++) {
					if (grades[i].equals(grade)) {
						gradeIndex = i;
						break;
					}
				}
			}

			if (jo != null) {
				nickNameEdit.setText(jo.has("nickName")?jo.getString("nickName"):"");
				pwdEdit.setText(jo.has("userPwd")?jo.getString("userPwd"):"");
				// getString throws JSONException when "globalId" is absent, which skips the rest
				// of this try block, including the spinner setup.
				globalId = jo.getString("globalId");
				schoolEdit.setText(jo.has("schoolName")?jo.getString("schoolName"):"");
				classEdit.setText(jo.has("className")?jo.getString("className"):"");
				cityView.setText(jo.has("city")?jo.getString("city"):"");
			}
			levelSpinner = (Spinner) findViewById(R.id.levelSpinner);
			gradeSpinner = (Spinner) findViewById(R.id.gradeSpinner);
			ArrayAdapter<CharSequence> levelAdapter = ArrayAdapter.createFromResource(this,
					R.array.level_key, R.layout.xxdd_simple_spinner_item);
			levelSpinner.setAdapter(levelAdapter);

			// Refers to the same array as grades, so the spinner positions match gradeIndex.
			gradeArray = grades;
			StringListAdapter adapter = new StringListAdapter(this,R.layout.xxdd_simple_spinner_item,0 ,gradeArray);
			gradeSpinner.setAdapter(adapter);
			levelSpinner
					.setOnItemSelectedListener(new WdhzEmptySelectListener(this));
			// The level is derived from gradeIndex, so it must be set after both grade lookups
			// above.
			levelSpinner.setSelection(getLevelIndex());
			gradeSpinner.setOnItemSelectedListener(new WdhzSpinnerSelectListener(this));
			gradeSpinner.setSelection(gradeIndex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 根据年级下标得到学段下标
	public int getLevelIndex() {
		// Maps grade index to level: 0 to 5 give 0, 6 to 8 give 1, 9 to 11 give 2, and 12 or more
		// fall back to 0. For example, gradeIndex 7 gives 1.
		int levelIndex = 0;
		if (gradeIndex >= 6) {
			if (gradeIndex < 9) {
				levelIndex = 1;
			} else if (gradeIndex < 12) {
				levelIndex = 2;
			}
		}
		return levelIndex;
	}

	/**
	 * 点击关闭当前activity
	 * 
	 * @param view
	 */
	public void back(View view) {
		finish();
	}

	// 保存个人资料
	public void save(View view) {
			if(saving)
			{
				saving = false;
				// Checks nickname, password, city, school and class in that order; the first empty
				// one shows a toast and ends the attempt.
				if(TextUtils.isEmpty(nickNameEdit.getText().toString()))
				{
					ToastCommom.createToastConfig().ToastShow(this, "请输入昵称！");
					saving = true;
				}
				else if(TextUtils.isEmpty(pwdEdit.getText().toString()))
				{
					ToastCommom.createToastConfig().ToastShow(this, "请输入密码！");
					saving = true;
				}
				else if(TextUtils.isEmpty(cityView.getText().toString()))
				{
					ToastCommom.createToastConfig().ToastShow(this, "请选择城市！");
					saving = true;
				}
				else if(TextUtils.isEmpty(schoolEdit.getText().toString()))
				{
					ToastCommom.createToastConfig().ToastShow(this, "请输入学校！");
					saving = true;
				}
				else if(TextUtils.isEmpty(classEdit.getText().toString()))
				{
					ToastCommom.createToastConfig().ToastShow(this, "请输入班级！");
					saving = true;
				}
				else
				{
					// Sends both the server-side globalId and the cached one, plus the text of the
					// selected grade item as the grade.
					JSONObject jo = UserApi.editProfile(globalId, getSharedPreferences("userinfo",MODE_PRIVATE).getString("globalId", ""),
							nickNameEdit.getText().toString(), pwdEdit.getText().toString(), gradeSpinner.getSelectedItem().toString(), cityView.getText().toString(),
							schoolEdit.getText().toString(), classEdit.getText().toString(), this);

					// A null response keeps the screen open with no toast, so the user can retry.
					if (jo != null) {
						ToastCommom.createToastConfig().ToastShow(this, "保存成功");
						finish();
					}
					saving = true;
				}
			}
			else
			{
				ToastCommom.createToastConfig().ToastShow(this, "你点的太快了！");
			}

	}

	/**
	 * Maps level text to 1, 2 or 3, and any other text to 0; unlike getLevelIndex, the values
	 * start at 1.
	 */
	private int levelOf(String text) {
		if (text.equals("小学"))
			return 1;
		if (text.equals("初中"))
			return 2;
		if (text.equals("高中"))
			return 3;
		return 0;
	}

	// 位置选择
	public void showLocationPicker() {
		// A fresh popup and fresh wheels are built on every call; onClick shows the popup right
		// afterwards.
		View view = LayoutInflater.from(this).inflate(
				R.layout.popup_locationchoose, null);
		locationPopup = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		locationPopup.setTouchable(true);
		locationPopup.setFocusable(true);
		locationPopup.setOutsideTouchable(true);
		locationPopup.setAnimationStyle(R.style.popup_locationchoose_bottom);

		provinceWheel = (WheelView) view.findViewById(R.id.provinceView);
		cityWheel = (WheelView) view.findViewById(R.id.cityView);
		districtWheel = (WheelView) view.findViewById(R.id.districtView);

		sureButton = (TextView) view.findViewById(R.id.btn_myinfo_sure);
		cancelButton = (TextView) view.findViewById(R.id.btn_myinfo_cancel);
		cancelButton.setOnClickListener(this);
		sureButton.setOnClickListener(this);

		// Each wheel shows seven rows at a time.
		provinceWheel.setVisibleItems(7);
		cityWheel.setVisibleItems(7);
		districtWheel.setVisibleItems(7);

		provinceWheel.addChangingListener(this);
		cityWheel.addChangingListener(this);
		districtWheel.addChangingListener(this);
		// The listeners are attached before the data loads, so the wheels already report changes
		// when the adapters fill them.
		initCityData();
	}

	// 初始化城市数据
	private void initCityData() {
		cityDataHelper = CityDataHelper.getInstance(this);
		// The database is opened each time the picker is built.
		database = cityDataHelper.openDataBase();
		provinces = cityDataHelper.getProvice(database);
		// Defaults to the first province and its first city; with empty tables the lists stay
		// empty.
		if (provinces.size() > 0) {
			provinceName = provinces.get(0).getName();
			cities = cityDataHelper.getCityByParentId(database, provinces.get(0)
					.getCityID() + "");
		}
		if (cities.size() > 0) {
			districts = cityDataHelper.getDistrictById(database, cities.get(0)
					.getCityID() + "");
		}

		provinceAdapter = new ProvinceAdapter(this, provinces);
		provinceAdapter.setTextSize(textSizeValue);
		provinceWheel.setViewAdapter(provinceAdapter);
		updateCities();
		updateDistricts();
	}

	// 更新城市
	private void updateCities() {
		int pCurrent = provinceWheel.getCurrentItem();
		if (provinces.size() > 0) {
			cities = cityDataHelper.getCityByParentId(database, provinces
					.get(pCurrent).getCityID() + "");
		} else {
			cities.clear();
		}

		cityAdapter = new CitysAdapter(this, cities);
		cityAdapter.setTextSize(textSizeValue);
		cityWheel.setViewAdapter(cityAdapter);
		// A province change always resets the city wheel to its first entry and sets cityName to
		// match, or to "" when there are no cities.
		if (cities.size() > 0) {
			cityWheel.setCurrentItem(0);
			cityName = cities.get(0).getName();
		} else {
			cityName = "";
		}
		updateDistricts();
	}

	// 更新地区数据
	private void updateDistricts() {
		// Reads the city wheel, which updateCities has just reset to 0.
		int cCurrent = cityWheel.getCurrentItem();
		if (cities.size() > 0) {
			districts = cityDataHelper.getDistrictById(database, cities
					.get(cCurrent).getCityID() + "");
		} else {
			districts.clear();
		}
		areaAdapter = new AreaAdapter(this, districts);
		areaAdapter.setTextSize(textSizeValue);
		districtWheel.setViewAdapter(areaAdapter);
		// As with cities, the district wheel resets to its first entry, and districtName becomes
		// "" when the city has no districts.
		if (districts.size() > 0) {
			districtName = districts.get(0).getName();
			districtWheel.setCurrentItem(0);
		} else {
			districtName = "";
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Choosing the third province (newValue 2) loads its cities, selects the first city, and
		// then loads that city's districts.
		if (wheel == provinceWheel) {
			provinceName = provinces.get(newValue).getName();
			updateCities();
		}
		if (wheel == cityWheel) {
			cityName = cities.get(newValue).getName();
			updateDistricts();
		}
		if (wheel == districtWheel) {
			districtName = districts.get(newValue).getName();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_city:
			// Hides the keyboard first so it does not cover the popup.
			IMEUtil.hideIme(WdhzActivity.this);
			showLocationPicker();
			// The popup is anchored to the bottom of the root view with the wdhz id.
			locationPopup.showAtLocation(findViewById(R.id.wdhz),
					Gravity.BOTTOM, 0, 0);
			break;
		case R.id.btn_myinfo_cancel:
			locationPopup.dismiss();
			break;
		case R.id.btn_myinfo_sure:
			// Only the province and city are written: province "A" and city "B" give "A-B", and a
			// city with no entries gives "A-".
			cityView.setText(provinceName + "-" + cityName);
			locationPopup.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Receives the address chosen in AddressSelectDialog.
	 */
	public interface AddressInterface {
		void setAddressContent(String address);
	}
}
