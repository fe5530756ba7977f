/*
 * Collects an agent application: the nickname and phone are pre-filled from the "userinfo"
 * preferences, two ID photos are taken with the camera, and the entered fields are checked before
 * a submit thread is started. The photo views, their saved file names, the handler and the
 * front/back toggle are static, so they can be reached without an instance of this activity. Each
 * camera result fills the front photo and then the back photo in turn. The back key finishes every
 * activity registered in PublicWay.activityList and ends the process.
 */
package com.easemob.xxdd.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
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
import com.easemob.xxdd.util.FileUtils;
import com.easemob.xxdd.view.CreateDialog;
import com.easemob.xxdd.view.ImageItem;
import com.easemob.xxdd.view.PublicWay;
import com.easemob.xxdd.view.Res;
import com.easemob.xxdd.view.ToastCommom;

import java.util.ArrayList;

public class DlsqActivity extends BaseActivity {
	/**
	 * Replaced with a new empty list on every onCreate, so items from an earlier instance do not
	 * carry over.
	 */
	public static ArrayList<ImageItem> imageItems;
    /**
     * The static view references are cleared in onDestroy only when they belong to the activity
     * being destroyed; the path strings are never cleared there.
     */
    static ImageView frontImage;
    static String frontPath;
    static ImageView backImage;
    static String backPath;
    
    /** request code */
	private static final int REQUEST_CAPTURE = 1;
	/**
	 * Created once, when the class is loaded, and shared by every instance.
	 */
	static Handler handler = new SelectedBitmapHandler();
	/**
	 * Chooses where the next capture goes: false fills the front photo and sets it to true; true
	 * fills the back photo and resets it. Three captures in a row go to front, back, front.
	 */
	static boolean frontUploaded = false;
	
	SharedPreferences prefs;
	EditText phoneInput, cardInput, nameInput;
	
	Dialog loadingDialog;
	Context context;
	View rootView;
	
	PopupWindow popupWindow = null;
	LinearLayout popupLayout;
	private Button photoButton;
	private CheckBox agreeCheckBox;
	private ImageView previewImage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Res.init(this);
		PublicWay.activityList.add(this);
		// The inflated root is kept so that photoButton can be found through it later in
		// initViews.
		rootView = getLayoutInflater().inflate(R.layout.xxdd_cwdl, null);
		setContentView(rootView);
        // Private preferences file; initViews reads "nickName" and "phone" from it, using "" when
        // a key is missing.
        prefs = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        imageItems = new ArrayList<ImageItem>();
        // Kept so that submit can create the loading dialog with this activity as its context.
        context = this;
		initViews();
	}

	@Override
	protected void onDestroy() {
		PublicWay.activityList.remove(this);
		// The context check keeps views that a newer instance has already stored in the static
		// fields; only this activity's own views are dropped.
		if (frontImage != null && frontImage.getContext() == this)
			frontImage = null;
		if (backImage != null && backImage.getContext() == this)
			backImage = null;
		super.onDestroy();
	}

	public void back(View v) {
		finish();
	}
	/**
	 * 初始化views
	 */
	public void initViews(){
	    TextView nameTextView = (TextView) findViewById(R.id.nickName);
	    String name = prefs.getString("nickName", "");
	    nameTextView.setText(name);
	    
	    agreeCheckBox = (CheckBox) findViewById(R.id.cb1);
	    
	    String phone = prefs.getString("phone", "");
	    phoneInput = (EditText) findViewById(R.id.phone);
	    phoneInput.setText(phone);
	    cardInput = (EditText) findViewById(R.id.card);
	    nameInput = (EditText) findViewById(R.id.real_name);

	    // One popup per activity, built here, whose content is the item_popupwindows layout
	    // inflated below.
	    popupWindow = new PopupWindow(this);
	    frontImage = (ImageView) findViewById(R.id.sfz1);
	    backImage = (ImageView) findViewById(R.id.sfz2);
	    agreeCheckBox.setClickable(true);
	    
	    View popView = getLayoutInflater().inflate(
			R.layout.item_popupwindows, null);
	    popupLayout = (LinearLayout) popView.findViewById(R.id.ll_popup);
    	popupWindow.setWidth(LayoutParams.MATCH_PARENT);
    	popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// On the Android versions this code targets, a PopupWindow needs a background drawable
		// before touching outside it dismisses it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(popView);
		
	    RelativeLayout parent = (RelativeLayout) popView.findViewById(R.id.parent);
		Button bt1 = (Button) popView
				.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) popView
				.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) popView
				.findViewById(R.id.item_popupwindows_cancel);
		
		// Each listener is given this activity; the popup's outer container and its three buttons
		// each get their own listener class.
		parent.setOnClickListener(new DlsqDismissListener(this));
		bt1.setOnClickListener(new DlsqCancelClickListener(this));
		bt2.setOnClickListener(new DlsqAlbumClickListener(this));
		bt3.setOnClickListener(new DlsqDismissClickListener(this));
		photoButton=(Button) rootView
				.findViewById(R.id.sreahPhoto);
		photoButton.setOnClickListener(new DlsqShowPopupClickListener(this));
	}
	
	/**
	 * Returns "" when str is null and str itself otherwise.
	 */
	public String nullToEmpty(String str) {
		String ret = null;
		if (str == null) {
			ret = "";
		} else {
			for (int i = str.length() - 1; i >= 0; i--) {
				char ch = str.charAt(i);
			}
			ret = str;
			
		}
		return ret;
	}

	public void takePhoto(){
		// No output file is passed with this intent, so the camera sends back a small bitmap in
		// the "data" extra, which onActivityResult reads.
		Intent getImageByCamera= new Intent("android.media.action.IMAGE_CAPTURE"); 
		startActivityForResult(getImageByCamera, REQUEST_CAPTURE);
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		switch (requestCode) {
		case REQUEST_CAPTURE:
			if (resultCode == RESULT_OK) {
				
				// The current time in milliseconds is used as the file name that
				// FileUtils.saveBitmap writes and that submit later checks.
				String filePath = String.valueOf(System.currentTimeMillis());
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				FileUtils.saveBitmap(bitmap, filePath);
				
				// Whichever view is filled, its path field gets the same file name; a third
				// capture overwrites frontPath again.
				if (!frontUploaded) {
					frontImage.setImageBitmap(bitmap);
					frontImage.setVisibility(View.VISIBLE);
					frontUploaded = true;
					frontPath = filePath;
				} else {
					frontUploaded = false;
					backImage.setImageBitmap(bitmap);
					backImage.setVisibility(View.VISIBLE);
					backPath = filePath;
				}	
			}
			break;
		default:
			break;
		}
		
	}
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every registered activity is finished, skipping null entries, and System.exit then ends
		// the process; returning true stops the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			for(int i=0;i<PublicWay.activityList.size();i++)
			{
				if(null!=PublicWay.activityList.get(i))
				{
					PublicWay.activityList.get(i).finish();
				}
			}
			System.exit(0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void openAgreement(View view){
		Intent intent = new Intent();
		intent.setClass(this, DaiLiAgreementActivity.class);
		startActivity(intent);
		
	}
	
	public void submit(View view){
		
		// The checks run in this order: front photo, back photo, real name, ID number, agreement
		// checkbox. Only the first one that fails shows a toast. The phone field is not checked.
		if (frontPath == null || frontPath.equals("")) {
			ToastCommom.createToastConfig().ToastShow(this, "请上传身份证正反照片");
		} else if (backPath == null || backPath.equals("")) {
			ToastCommom.createToastConfig().ToastShow(this, "请上传身份证正反照片");
		} else {
			
			if (nameInput.getText().toString().equals("")){
				ToastCommom.createToastConfig().ToastShow(this, "请输入真实名称");
			} else if (cardInput.getText().toString().equals("")){
				ToastCommom.createToastConfig().ToastShow(this, "请输入身份证号");
			} else if (!agreeCheckBox.isChecked()){
				ToastCommom.createToastConfig().ToastShow(this, "请勾选同意申请协议");
			} else {
				// 显示加载框
				loadingDialog = CreateDialog.createLoadingDialog(context, "请稍等...");
				loadingDialog.show();
				// 提交申请
				new DlsqSubmitThread(this).start();
			}
			
		}
		
		
		
	}
}
