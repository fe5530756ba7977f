/*
 * Collects a teacher application: real name, ID number, phone, course name, bank account, teaching
 * tags, grade and subject chips, a city chosen from province, city and district wheels, and two ID
 * photos taken with the camera. onCreate builds the grade and subject chips from string arrays and
 * wires the inputs and the photo popup. submit then checks the fields in a fixed order and toasts
 * the first problem. Only when all checks pass does it show a loading dialog and start an
 * IdCardUploader. Photo state lives in static fields (image views, file names, the front/back flag
 * and the handler), so one activity instance hands it on to the next. The location picker reads a
 * local city database and passes each wheel change down to the wheels below it.
 */
package com.easemob.xxdd.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.easemob.xxdd.config.ServiceManager;
import com.easemob.xxdd.util.FileUtils;
import com.easemob.xxdd.utils.IMEUtil;
import com.easemob.xxdd.view.Bimp;
import com.easemob.xxdd.view.CallbackBundle;
import com.easemob.xxdd.view.CreateDialog;
import com.easemob.xxdd.view.FlowLayout;
import com.easemob.xxdd.view.PublicWay;
import com.easemob.xxdd.view.Res;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LssqActivity extends BaseActivity implements OnClickListener,CallbackBundle,OnWheelChangedListener {
	/**
	 * Decoded from a drawable resource on every onCreate; being public and static, it is reachable
	 * without a reference to this activity.
	 */
	public static Bitmap addPicBitmap;
	Dialog loadingDialog;

	View rootView;
	Context context;
	String courseName;
	int pendingIndex;
	Resources resources;
	EditText phoneInput, idCardInput, realNameInput, roomNameInput,
			bankCardInput, bankNameInput, bankBranchInput;
	String phoneNumber = "";
	LinearLayout popupLayout;
	PopupWindow photoPopup = null;
	/**
	 * Static, so the ID photo views can be reached without an instance; onDestroy clears each one
	 * only if it still belongs to the instance being destroyed.
	 */
	static ImageView frontImageView, backImageView;
	/**
	 * File names given to the saved front and back ID photos; submit requires both to be
	 * non-empty, and being static they carry over into a new instance.
	 */
	static String frontImageName, backImageName;
	private static final int REQUEST_IMAGE_CAPTURE = 1;
	CheckBox homeworkCheckBox, famousCourseCheckBox, topicCheckBox, boutiqueCheckBox;
	SharedPreferences preferences;
	public TextView headerView;
	String extraText;
	private static int pendingImageIndex = 0;
	private CheckBox agreementCheckBox;
	private Button photoSearchButton, actionButton;
	List<TextView> gradeViews = new ArrayList<TextView>();
	/**
	 * Tag value that marks a grade or subject chip as selected; joinGrades and joinSubjects keep
	 * only chips whose tag equals it.
	 */
	String selectedTag = "onClick", teachingLabel = "", savedNote;
	/**
	 * submit refuses to send while this count or subjectSelectedCount is zero.
	 */
	int gradeSelectedCount = 0;
	private FlowLayout gradeFlow, subjectFlow;
	List<TextView> subjectViews = new ArrayList<TextView>();
	int subjectSelectedCount = 0;
	private WheelView provinceWheel, cityWheel, districtWheel;
	private CitysAdapter cityAdapter;
	private ProvinceAdapter provinceAdapter;
	private AreaAdapter areaAdapter;
	TextView cityView;
	private TextView locationSureView, locationCancelView;
	/**
	 * Names currently shown on the three wheels; the confirm button writes only province and city
	 * into cityView.
	 */
	private String selectedProvince,selectedCity,selectedDistrict;
	private List<ProvinceModel> provinceList = new ArrayList<ProvinceModel>();
	private List<CityModel> cityList = new ArrayList<CityModel>();
	private List<DistrictModel> districtList = new ArrayList<DistrictModel>();
	private final int defaultGravity = Gravity.CENTER;
	private PopupWindow locationPopup;
	private CityDataHelper cityDataHelper;
	private SQLiteDatabase database;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Res.init(this);
		// Clears the shared selection list and registers this activity in PublicWay.activityList,
		// the list onKeyDown walks on Back.
		Bimp.tempSelectBitmap.clear();
		LssqActivity.addPicBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.icon_addpic_unfocused);
		PublicWay.activityList.add(this);
		// Large screens get xxdd_cwls and others get the phone layout; both must contain every id
		// looked up below, or the casts and listener calls on null views would throw.
		if (ServiceManager.getInstance().isLargeScreen(this))
			rootView = getLayoutInflater().inflate(R.layout.xxdd_cwls, null);
		else
			rootView = getLayoutInflater().inflate(R.layout.xxdd_cwls_phone,null);
		setContentView(rootView);
		context = this;
		resources = getResources();
		gradeFlow = (FlowLayout) findViewById(R.id.grade_flow);
		subjectFlow = (FlowLayout) findViewById(R.id.subject_flow);
		// Must be set before initViews, which prefills phone and nick name from it.
		preferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// resources is assigned above because both chip builders read their string arrays through
		// it.
		initGradeViews();
		initSubjectViews();
		initViews();
	}

	@Override
	protected void onDestroy() {
		PublicWay.activityList.remove(this);
		// A static view keeps its activity reachable; the context check leaves alone the views of
		// a newer instance.
		if (frontImageView != null && frontImageView.getContext() == this)
			frontImageView = null;
		if (backImageView != null && backImageView.getContext() == this)
			backImageView = null;
		super.onDestroy();
	}

	/**
	 * Adds one chip per entry of R.array.grade to both gradeFlow and gradeViews, in array order;
	 * joinGrades later walks gradeViews to collect the chips tagged as selected.
	 */
	private void initGradeViews(){
		for (String item : resources.getStringArray(R.array.grade)) {
			TextView textview = new TextView(this);
			textview.setText(item);
			textview.setGravity(Gravity.CENTER);
			textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			textview.setBackground(resources.getDrawable(R.drawable.shape35));
			textview.setPadding(5, 5, 5, 5);
			textview.setOnClickListener(new TagSelectListener(this));
			gradeViews.add(textview);
			gradeFlow.addView(textview);
		}
	}

	/**
	 * Same as initGradeViews but for R.array.subject_key, with wider horizontal padding and its
	 * own listener class; the chips feed joinSubjects.
	 */
	private void initSubjectViews(){
		for (String item : resources.getStringArray(R.array.subject_key)) {
			TextView textview = new TextView(this);
			textview.setText(item);
			textview.setGravity(Gravity.CENTER);
			textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			textview.setBackground(resources.getDrawable(R.drawable.shape35));
			textview.setPadding(10, 5, 10, 5);
			textview.setOnClickListener(new SecondTagSelectListener(this));
			subjectViews.add(textview);
			subjectFlow.addView(textview);
		}
	}

	public void back(View view) {
		finish();
	}

	public void initViews() {
		phoneInput = (EditText) findViewById(R.id.phone);
		phoneInput.setText(preferences.getString("phone", ""));
		((TextView) findViewById(R.id.nickName)).setText(preferences.getString("nickName", ""));
		idCardInput = (EditText) findViewById(R.id.card);
		realNameInput = (EditText) findViewById(R.id.real_name);
		roomNameInput = (EditText) findViewById(R.id.roomName);
		photoPopup = new PopupWindow(this);
		bankCardInput = (EditText) findViewById(R.id.bank_card);
		bankNameInput = (EditText) findViewById(R.id.bank_name);
		bankBranchInput = (EditText) findViewById(R.id.bank_child_name);
		frontImageView = (ImageView) findViewById(R.id.sfz1);
		backImageView = (ImageView) findViewById(R.id.sfz2);
		homeworkCheckBox = ((CheckBox) findViewById(R.id.cb1));
		famousCourseCheckBox = ((CheckBox) findViewById(R.id.cb2));
		topicCheckBox = ((CheckBox) findViewById(R.id.cb3));
		boutiqueCheckBox = ((CheckBox) findViewById(R.id.cb4));
		homeworkCheckBox.setOnCheckedChangeListener(new TeachTagCb1Listener(this));
		famousCourseCheckBox.setOnCheckedChangeListener(new TeachTagCb2Listener(this));
		topicCheckBox.setOnCheckedChangeListener(new TeachTagCb3Listener(this));
		boutiqueCheckBox.setOnCheckedChangeListener(new TeachTagCb4Listener(this));
		agreementCheckBox = (CheckBox) findViewById(R.id.cb1_read);
		cityView = (TextView)findViewById(R.id.city);
		cityView.setOnClickListener(this);

		// Builds GlobalUser entries from the agency user list, using each item's nickName or else
		// its phone and skipping items where both are missing or empty. A JSONException, such as a
		// missing "list" key, stops the loop and keeps the users added so far.
		JSONObject object = com.easemob.xxdd.api.UserApi.getAgencyUser(context);
		List<GlobalUser> adminUsers = new ArrayList<GlobalUser>();
		if (object != null) {
			try {
				JSONArray array = (JSONArray) object.get("list");
				String nickName = "";
				for (int i = 0; i < array.length(); i++) {
					nickName = "";
					JSONObject item = (JSONObject) array.get(i);
					if (!item.isNull("nickName") && !item.getString("nickName").equals(""))
						nickName = item.getString("nickName");
					else {
						if (!item.isNull("phone") && !item.getString("phone").equals(""))
							nickName = item.getString("phone");
					}
					if (nickName != null && !nickName.equals(""))
						adminUsers.add(new GlobalUser(item.getInt("globalId"),nickName));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		View popup = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
		popupLayout = ((LinearLayout) popup.findViewById(R.id.ll_popup));
		// -1 and -2 are LayoutParams.MATCH_PARENT and WRAP_CONTENT: full width, with the height of
		// the content.
		photoPopup.setWidth(-1);
		photoPopup.setHeight(-2);
		// A background drawable, together with focusable and outside-touchable, lets a touch
		// outside the popup dismiss it.
		photoPopup.setBackgroundDrawable(new BitmapDrawable());
		photoPopup.setFocusable(true);
		photoPopup.setOutsideTouchable(true);
		photoPopup.setContentView(popup);
		RelativeLayout parent = (RelativeLayout) popup.findViewById(R.id.parent);
		Button takePhoto = (Button) popup.findViewById(R.id.item_popupwindows_camera);
		Button pickPicture = (Button) popup.findViewById(R.id.item_popupwindows_Photo);
		Button cancel = (Button) popup.findViewById(R.id.item_popupwindows_cancel);
		// The outer area and the camera, album and cancel buttons each get a listener that holds
		// this activity.
		parent.setOnClickListener(new DismissPopupListener(this));
		takePhoto.setOnClickListener(new PopupConfirmListener(this));
        pickPicture.setOnClickListener(new AlbumClickListener(this));
		cancel.setOnClickListener(new CancelClickListener(this));
		photoSearchButton = (Button) rootView.findViewById(R.id.sreahPhoto);
		photoSearchButton.setOnClickListener(new ShowPopupClickListener(this));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Every dialog id yields the same file dialog, with this activity as its CallbackBundle.
		return CreateDialog.createFileDialog(this,this,null);
	}

	/**
	 * Returns "" for null and the input itself otherwise; the loop reads characters without
	 * keeping them, so it does not change the result.
	 */
	public String emptyIfNull(String s) {
		if (s == null){
			return "";
		}
		for (int i = s.length() - 1; i > 0; i--)
			s.charAt(i);
		return s;
	}

	public void openCamera(){
		// No output URI is passed, so the camera returns a small bitmap in the result's "data"
		// extra, which onActivityResult reads under request code 1.
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		 startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent arg2) {
		Bitmap bitmap;
		String name;
		switch (requestCode) {
		case 1:
			// -1 is Activity.RESULT_OK; a cancelled capture leaves both photos untouched.
			if (resultCode == -1){
			// The millisecond timestamp becomes the saved file's name and is recorded as
			// frontImageName or backImageName.
			name = String.valueOf(System.currentTimeMillis());	
			bitmap =  (Bitmap) arg2.getExtras().get("data");
			FileUtils.saveBitmap(bitmap,name);
			// Captures alternate between slots. With the flag false, the photo goes to the front
			// and the flag is set. The next capture goes to the back and clears the flag, so a
			// third capture replaces the front photo.
			if(!frontPhotoTaken){
				frontImageView.setImageBitmap(bitmap);
				frontImageView.setVisibility(View.VISIBLE);	
				frontPhotoTaken = true;
				frontImageName = name;
			}else{
				frontPhotoTaken = false;
				backImageView.setImageBitmap(bitmap);	
				backImageView.setVisibility(View.VISIBLE);
				backImageName = name;
			}
		   }
			break;
		}
	}
	 
	@Override	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes every activity in PublicWay.activityList, not just this one. Other keys
		// get the default handling.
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

	public void openAgreement(View view) {
		Intent intent = new Intent();
		intent.setClass(this, LaoShiAgreementActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Static and reset only by the back-photo branch, so a new instance starts on the back slot if
	 * the last one stopped after a front photo.
	 */
	static boolean frontPhotoTaken = false;
	static Handler handler = new ImageSelectHandler();
	
	/**
	 * Checks run in order and stop at the first failure: real name, ID number, phone, teaching
	 * tags, city, course name, bank card, bank name, branch, both photos, agreement, grade count
	 * and subject count.
	 */
	public void submit(View view) {
		if (realNameInput.getText().toString().equals("")){
			ToastCommom.createToastConfig().ToastShow(this, "请输入真实名称");
		}else if (idCardInput.getText().toString().equals("")){
			ToastCommom.createToastConfig().ToastShow(this, "请输入身份证号");
		}else{
			phoneNumber = phoneInput.getText().toString().trim();
			if(!TextUtils.isEmpty(phoneNumber)){
				// isValidPhone toasts its own reason on failure, so this branch has no else.
				if (isValidPhone(phoneNumber)) {
					teachingLabel = buildTeachingLabel();
					if (TextUtils.isEmpty(teachingLabel)){
						ToastCommom.createToastConfig().ToastShow(this, "请选择教学标签");
					}else if (TextUtils.isEmpty(cityView.getText())){
						ToastCommom.createToastConfig().ToastShow(this, "请选择城市");
					}else if (roomNameInput.getText().toString().equals("")) {
						ToastCommom.createToastConfig().ToastShow(this, "请输入课程名称");
					}else {
						courseName = roomNameInput.getText().toString();
						if (TextUtils.isEmpty(bankCardInput.getText().toString())){
							ToastCommom.createToastConfig().ToastShow(this, "请输入银行卡号");
						}else if (bankCardInput.getText().toString().trim().length()!= 16 && bankCardInput.getText().toString().trim().length() != 19){
							ToastCommom.createToastConfig().ToastShow(this, "请检查银行卡号");
						}else if (TextUtils.isEmpty(bankNameInput.getText().toString())) {
							ToastCommom.createToastConfig().ToastShow(this, "请输入开户银行");
						}else if (TextUtils.isEmpty(bankBranchInput.getText().toString())) {
							ToastCommom.createToastConfig().ToastShow(this, "请输入开户支行");
						}else if (frontImageName == null || frontImageName.equals("") || backImageName == null || backImageName.equals("")) {
							ToastCommom.createToastConfig().ToastShow(this, "请上传身份证正反照片");
						}else if (!agreementCheckBox.isChecked()) {
							ToastCommom.createToastConfig().ToastShow(this, "您是否已经同意申请协议？？");
						}else if (gradeSelectedCount == 0) {
							ToastCommom.createToastConfig().ToastShow(this, "请检查是否选择教学范围");
						 } else if (subjectSelectedCount == 0) {
							 ToastCommom.createToastConfig().ToastShow(this, "请检查是否选择教学科目");
					    } else {
							// The dialog is shown before the uploader starts; the uploader
							// receives this activity.
							loadingDialog = CreateDialog.createLoadingDialog(context, "请稍等...");
							loadingDialog.show();
							new IdCardUploader(this).start();			
					    }	
					}				
				}				
			}else{
				ToastCommom.createToastConfig().ToastShow(this, "请输入手机号");
			}					
	    }	
	}
	
	/**
	 * Joins with commas the text of each subject chip tagged selectedTag, in subjectViews order
	 * and with no trailing comma; chips A and C tagged give "A,C", and none give "".
	 */
	protected String joinSubjects(){
		String subjectBundle = "";
		for (TextView item : subjectViews){
			if (selectedTag.equals(item.getTag())){
				if (TextUtils.isEmpty(subjectBundle)){
					subjectBundle += item.getText().toString();
				}else{
					subjectBundle += ",";
					subjectBundle += item.getText().toString();
				}
				}
			}
		return subjectBundle;
	}

	/**
	 * Same as joinSubjects over gradeViews; selecting 初一 and 初三 gives "初一,初三".
	 */
	protected String joinGrades(){
		String gradeTqge = "";
		for (TextView item : gradeViews) {
			if (selectedTag.equals(item.getTag())) {
				if (TextUtils.isEmpty(gradeTqge)) {
					gradeTqge += item.getText().toString();
				} else {
					gradeTqge += ",";
					gradeTqge += item.getText().toString();
				}
			}
		}
		return gradeTqge;
	}

	/**
	 * Forwards the fields to JobRequestApi.addBankInfo in the same order; the context parameter,
	 * not the field, is what is passed on.
	 */
	final void submitInfo(String realName, String idCard, String phoneNumber,String bankCard,
			String bankName, String bankBranch, String courseName, Context context) {
		JobRequestApi.addBankInfo(realName, idCard, phoneNumber, bankCard, bankName,
				bankBranch, courseName, context);
	}

	/**
	 * Inner class, so each instance holds the enclosing activity; toString returns displayName, so
	 * text views of it show that name.
	 */
	public class GlobalUser {
		private String displayName = "";
		private int globalId = 0;

		public GlobalUser(int globalId,
				String displayName) {
			super();
			this.globalId = globalId;
			this.displayName = displayName;
		}

		public GlobalUser() {
			super();
			this.globalId = 0;
			this.displayName = "";
		}

		@Override
		public String toString() {
			return this.displayName;
		}

		public int getGlobalId() {
			return globalId;
		}

		public String getDisplayName() {
			return displayName;
		}
	}

	/**
	 * True only when none of the other three teaching boxes is checked; any id other than cb1, cb2
	 * or cb3 is treated as cb4. For example, id cb2 with cb4 checked returns false.
	 */
	Boolean canSelectCheckbox(int id){
		return (id == R.id.cb1)?((!famousCourseCheckBox.isChecked() && !topicCheckBox.isChecked() && !boutiqueCheckBox.isChecked())?true:false):
		       ((id == R.id.cb2)?((!homeworkCheckBox.isChecked() && !topicCheckBox.isChecked() && !boutiqueCheckBox.isChecked())?true:false):
		       ((id == R.id.cb3)?((!famousCourseCheckBox.isChecked() && !homeworkCheckBox.isChecked() && !boutiqueCheckBox.isChecked())?true:false):
		       ((!famousCourseCheckBox.isChecked() && !topicCheckBox.isChecked() && !homeworkCheckBox.isChecked())?true:false)));
	}
	
	/**
	 * Appends the fixed label of each checked box in order cb1 to cb4, comma-separated; cb2 and
	 * cb4 checked give "名师课程,精品小班", and none give "", which submit rejects.
	 */
	private String buildTeachingLabel(){
		String label = "";
		if(homeworkCheckBox.isChecked()){
			label += "作业辅导";
		}
		if(famousCourseCheckBox.isChecked()){
			if(TextUtils.isEmpty(label)){
				label += "名师课程";
			}else{
				label += "," + "名师课程";
			}
		}
		if(topicCheckBox.isChecked()){
			if(TextUtils.isEmpty(label)){
				label += "专题课";
			}else{
				label += "," + "专题课";
			}
		}
		if(boutiqueCheckBox.isChecked()){
			if(TextUtils.isEmpty(label)){
				label += "精品小班";
			}else{
				label += "," + "精品小班";
			}
			
		}
		return label;
	}
	
	/**
	 * Accepts exactly 11 digits starting with 1 whose second digit is 3, 4, 5, 7 or 8. On failure
	 * it toasts the first matching reason: empty, wrong length, then pattern. For example,
	 * "12345678901" has 11 characters but fails the pattern.
	 */
	private boolean isValidPhone(String phone){
		Boolean result = false;
		Pattern p = null;
		Matcher m = null;
		p = Pattern.compile("^[1][34578][0-9]{9}$"); // 验证手机号
		m = p.matcher(phone);
		result = m.matches();
		if(phone.trim().equals("")){
			ToastCommom.createToastConfig().ToastShow(getApplicationContext(),"请输入手机号码");
		}else if(phone.trim().length() != 11){
			ToastCommom.createToastConfig().ToastShow(getApplicationContext(),"手机号码为11位");
		}else if(!result){
			ToastCommom.createToastConfig().ToastShow(this,"手机格式错误");
		}else{
			return true;
		}
		return false;
	}
	
	/**
	 * The six primary grades give 1, 初一 gives 2, 初二 through 高三 give 3, and any unknown name falls
	 * back to 1.
	 */
	private int gradeToLevel(String grade){
		int result = 1;
		if (grade.equals("一年级") || grade.equals("二年级") ||
   	     grade.equals("三年级") || grade.equals("四年级") ||
   	     grade.equals("五年级") || grade.equals("六年级")) {
	          result = 1;
	      } else if (grade.equals("初一")) {
	          result = 2;
	      } else if (grade.equals("初二")) {
	          result = 3;
	      } else if (grade.equals("初三")) {
	          result = 3;
	      } else if (grade.equals("高一")) {
	          result = 3;
	      } else if (grade.equals("高二")) {
	          result = 3;
	      } else if (grade.equals("高三")) {
	          result = 3;
	      }
		return result;
	}
	
	/**
	 * 小学 keeps the default of 1, 初中 gives 2, 高中 gives 3, and any other name also gives 1.
	 */
	private int stageToLevel(String stage){
		int result = 1;
		if(stage.equals("小学")){
			
		}else if(stage.equals("初中")){
			result = 2;
		}else if(stage.equals("高中")){
			result = 3;
		}
		return result;
	}

	@Override
	public void callback(Bundle bundle) {

	}

	@Override
	public void onClick(View v) {
		// The picker is rebuilt on every tap, reopening the database and resetting every wheel to
		// its first item; the keyboard is hidden first.
		if (v.getId() == R.id.city) {
			IMEUtil.hideIme(this);
			initLocationPicker();
			locationPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
		} else if (v.getId() == R.id.btn_myinfo_cancel) {
			locationPopup.dismiss();
		} else if (v.getId() == R.id.btn_myinfo_sure) {
			// Writes "province-city" only; the selected district is not part of the text.
			cityView.setText(selectedProvince + "-" + selectedCity);
			locationPopup.dismiss();
		}
	}
	
	/**
	 * Creates a new focusable popup whose three wheels each show 7 rows and report to onChanged;
	 * loadProvinces runs last because it fills the wheels found here.
	 */
	public void initLocationPicker(){
		View contentView = LayoutInflater.from(this).inflate(R.layout.popup_locationchoose, null);
		locationPopup = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		locationPopup.setTouchable(true);
		locationPopup.setFocusable(true);
		locationPopup.setOutsideTouchable(true);
		locationPopup.setAnimationStyle(R.style.popup_locationchoose_bottom);
		provinceWheel = (WheelView)contentView.findViewById(R.id.provinceView);
		cityWheel = (WheelView)contentView.findViewById(R.id.cityView);
		districtWheel = (WheelView)contentView.findViewById(R.id.districtView);
		locationSureView = (TextView)contentView.findViewById(R.id.btn_myinfo_sure);
		locationCancelView = (TextView)contentView.findViewById(R.id.btn_myinfo_cancel);
		locationCancelView.setOnClickListener(this);
		locationSureView.setOnClickListener(this);
		provinceWheel.setVisibleItems(7);
		cityWheel.setVisibleItems(7);
		districtWheel.setVisibleItems(7);
		provinceWheel.addChangingListener(this);
		cityWheel.addChangingListener(this);
		districtWheel.addChangingListener(this);
		loadProvinces();
	}
	
	/**
	 * Selects the first province and preloads its cities and the first city's districts, then
	 * rebuilds both lower wheels from the current wheel positions. With no provinces,
	 * selectedProvince keeps its earlier value.
	 */
	private void loadProvinces(){
		//加载本地数据库
		cityDataHelper = CityDataHelper.getInstance(this);
		database = cityDataHelper.openDataBase();
		provinceList = cityDataHelper.getProvice(database);
		if(provinceList.size() > 0){
			selectedProvince = provinceList.get(0).getName();
			cityList = cityDataHelper.getCityByParentId(database, provinceList.get(0).getCityID()+"");
		}
		if(cityList.size() > 0){
			districtList = cityDataHelper.getDistrictById(database, cityList.get(0).getCityID()+"");
		}
		provinceAdapter = new ProvinceAdapter(this, provinceList);
		provinceAdapter.setTextSize(17);
		provinceWheel.setViewAdapter(provinceAdapter);
		updateCities();
		updateDistricts();
	}

	/**
	 * 更新城市
	 */
	private void updateCities() {
		// Loads the cities of the province at the wheel's current item and resets the city wheel
		// and selectedCity to the first entry, or "" if there is none. It then refreshes the
		// districts so they match that first city.
		int currentProv = provinceWheel.getCurrentItem();
		if(provinceList.size() > 0){
			cityList = cityDataHelper.getCityByParentId(database, provinceList.get(currentProv).getCityID()+"");	
		}else{
			cityList.clear();
		}
		cityAdapter = new CitysAdapter(this, cityList);
		cityAdapter.setTextSize(17);
		cityWheel.setViewAdapter(cityAdapter);
		if(cityList.size() > 0){
			cityWheel.setCurrentItem(0);
			selectedCity = cityList.get(0).getName();
		}else{
			selectedCity = "";
		}
		updateDistricts();
	}
	
	/**
	 * Loads the districts of the city at the city wheel's current item; with no cities the list is
	 * cleared and selectedDistrict becomes "".
	 */
	private void updateDistricts(){
		int currentCity = cityWheel.getCurrentItem();
		if(cityList.size() > 0){
			districtList = cityDataHelper.getDistrictById(database, cityList.get(currentCity).getCityID()+"");
		}else{
			districtList.clear();
		}
		areaAdapter = new AreaAdapter(this, districtList);
		areaAdapter.setTextSize(17);
		districtWheel.setViewAdapter(areaAdapter);
		if(districtList.size() > 0){
			selectedDistrict = districtList.get(0).getName();
			districtWheel.setCurrentItem(0);
		}else{
			selectedDistrict = "";
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == provinceWheel) {
			selectedProvince = provinceList.get(newValue).getName();
			updateCities();
		}
		if(wheel == cityWheel){
			selectedCity = cityList.get(newValue).getName();
			updateDistricts();
		}
		if(wheel == districtWheel){
			selectedDistrict = districtList.get(newValue).getName();
		}
	}

}
