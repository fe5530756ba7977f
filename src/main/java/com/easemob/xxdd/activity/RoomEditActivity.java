/*
 * Edits a room's name, price and cover image. onCreate builds the image-source popup, which also
 * binds the static imageView, and then fills the fields from intent extras, loading the current
 * cover from external storage through GlideHelper. Taking a photo runs through openCamera and
 * onActivityResult, which save the thumbnail under a timestamp name and keep that name in
 * imagePath. The click, focus and text listeners are all given the activity itself to act on its
 * fields. The activity registers in PublicWay.activityList, and the back key finishes every
 * activity in that list.
 */
package com.easemob.xxdd.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.util.FileUtils;
import com.easemob.xxdd.util.GlideHelper;
import com.easemob.xxdd.view.ImageItem;
import com.easemob.xxdd.view.PublicWay;
import com.easemob.xxdd.view.Res;

public class RoomEditActivity extends BaseActivity {

	private TextView saveView;
	// 选择图片
	PopupWindow popupWindow = null;
	LinearLayout popupLayout;
	String imagePath = null;
	public Context context;
	View rootView;
	EditText nameEdit;
	TextView moneyText;
	private static final String TAG = "RoomEditActivity";
	private Button searchButton;
	private String digitsPattern="[0-9]+";
	private static final int REQUEST_CODE_CAMERA = 1;
	int openStyle;
	/**
	 * Static and shared by all instances; onDestroy clears it only when it belongs to the instance
	 * being destroyed.
	 */
	static ImageView imageView;
	static ImageItem currentImage;

	TextView nickSurplusText;
	static Handler handler = new ImageHandler();
	private String announcement="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Res.init(this);
		// Registration lets onKeyDown finish this screen together with the others; onDestroy
		// removes it.
		PublicWay.activityList.add(this);
		context = this;

		rootView = getLayoutInflater().inflate(R.layout.xxdd_edit_room, null);
		setContentView(rootView);

		// initPopupWindow must run first because it assigns imageView, which initViews then makes
		// visible; with the order reversed, initViews would dereference a null view.
		initPopupWindow();
		initViews();
	}

	private void initViews(){
		nameEdit = (EditText) findViewById(R.id.mc);
		moneyText = (TextView) findViewById(R.id.jg);
		nickSurplusText = (TextView) findViewById(R.id.surplus_text_nick);

		nameEdit.setOnFocusChangeListener(new CounterFocusListener(this));
		nameEdit.addTextChangedListener(new ClassNameWatcher(this));
		ArrayAdapter.createFromResource(this, R.array.open_style,
				R.layout.xxdd_simple_spinner_item);
		// The extra must be a decimal string; null or text such as "a" makes Integer.valueOf
		// throw.
		openStyle = Integer.valueOf(getIntent().getExtras().getString("openStyle"));
		announcement = getIntent().getExtras().getString("announcement");

		nameEdit.setText(getIntent().getExtras().getString("roomName"));
		moneyText.setText(getIntent().getExtras().getString("money"));
		imageView.setVisibility(View.VISIBLE);
		// The extra is appended to the storage root plus "/files", so "/img/a.jpg" becomes
		// "<root>/files/img/a.jpg"; the extra needs its leading slash.
		String imagePathTemp = Environment.getExternalStorageDirectory()+"/files"+getIntent().getExtras().getString("imagePath");
		GlideHelper.peekInstance().getFileBitmap(RoomEditActivity.this,imagePathTemp,imageView,0);

		saveView= (TextView) findViewById(R.id.save);
		saveView.setOnClickListener(new RoomSaveClickListener(this));
	}
	public void back(View v) {
		Intent intent = new Intent();
		// Hands the "id" extra back as "roomId" so the info screen reopens the same room.
		intent.putExtra("roomId", getIntent().getExtras().getString("id"));
		intent.putExtra("globalId", getIntent().getExtras().getString("globalId"));
		intent.setClass(context, RoomInfoActivity.class);
		startActivity(intent);
		finish();
	}//点击退出按钮

	public void initPopupWindow() {
		popupWindow = new PopupWindow(this);
		imageView = (ImageView) findViewById(R.id.sfz1);
		View view = getLayoutInflater().inflate(R.layout.item_popupwindows,
				null);

		popupLayout = (LinearLayout) view.findViewById(R.id.ll_popup);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置窗口的宽度
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT); // 设置窗口的高度
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		popupWindow.setContentView(view);
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button bt1 = (Button) view
				.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) view
				.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);

		parent.setOnClickListener(new DismissClickListener(this));//点击消失listener
		bt1.setOnClickListener(new ConfirmDismissClickListener(this));
		bt2.setOnClickListener(new AlbumPickClickListener(this));//相册选择listener
		bt3.setOnClickListener(new CancelClickListener2(this));//点击取消listener

		searchButton = (Button) rootView.findViewById(R.id.sreahPhoto);
		searchButton.setOnClickListener(new PopupShowClickListener(this));
	}
	public String reverse(String input){
		String str=null;
		if(input==null){
			str="";
		}else{
			for(int i=input.length()-1;i>0;i--){
				input.charAt(i);
			}
		}
		return str;
	}
	public void openCamera(){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Uses request code 1, which onActivityResult matches in its case 1.
		startActivityForResult(intent, REQUEST_CODE_CAMERA);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		switch (requestCode) {
			case 1: {
				if(resultCode == RESULT_OK) {
					String str = String.valueOf(System.currentTimeMillis());
					// Without an output location, the camera app returns only a thumbnail bitmap
					// under the "data" extra.
					Bitmap bitmap = (Bitmap) data.getExtras().get("data");
					FileUtils.saveBitmap(bitmap, str);
					imageView.setImageBitmap(bitmap);
					imageView.setVisibility(View.VISIBLE);
					// Holds the timestamp file name given to FileUtils.saveBitmap, not a full
					// path.
					imagePath = str;
				}
				break;
			}
			default:
				break;
		}
	}


	@Override
	protected void onDestroy() {
		PublicWay.activityList.remove(this);
		// The identity check keeps a newer instance's view from being cleared when an older
		// instance is destroyed.
		if (imageView != null && imageView.getContext() == this)
			imageView = null;
		super.onDestroy();
		context=null;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// Finishes every registered activity, this one included, and returning true keeps the
			// default back handling from also running.
			for (int i = 0; i < PublicWay.activityList.size(); i++) {
				if (PublicWay.activityList.get(i) != null) {
					PublicWay.activityList.get(i).finish();
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
