/*
 * Lets the user build a photo post from a caption and a grid of pictures. The grid's first cell is
 * an add button that opens a popup offering the camera, the album, or cancel. Each camera result
 * is saved to a file named by its capture time, added to the grid as a new cell with preview and
 * long-click listeners, and recorded in savedPaths. Much of the state lives in static fields, so
 * it is shared by every instance and reset in onCreate and initViews. sendMsg starts an upload
 * thread only when imageItems is non-empty.
 */
package com.easemob.xxdd.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.easemob.xxdd.R;
import com.easemob.xxdd.util.FileUtils;
import com.easemob.xxdd.utils.CheckJurisdictionUtil;
import com.easemob.xxdd.view.CreateDialog;
import com.easemob.xxdd.view.FixGridLayout;
import com.easemob.xxdd.view.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SendPicActivity extends BaseActivity{//实现发表相册activity
	static FixGridLayout imageGrid;// 图片容器
	static LinearLayout detailLayout;// 预览界面
	static ImageView detailImage;
	/**
	 * Static, so one handler is created when the class loads and is reused by every instance of
	 * the activity.
	 */
	static Handler handler = new SendPicImageHandler();
	static ImageItem imageItem;
	/**
	 * Counts camera captures on this screen: reset to 0 in initViews and raised by one for each
	 * accepted camera result.
	 */
	static int picCount = 0;
	static Context context;
	/**
	 * Recreated empty in every onCreate; sendMsg refuses to upload while it holds no items.
	 */
	public static ArrayList<ImageItem> imageItems;//图片列表
	private static final int REQUEST_IMAGE_CAPTURE = 1;
	PopupWindow popupWindow = null;
	private SimpleAdapter adapter ;
	LinearLayout popupLayout;
	View rootView;
	static DisplayMetrics displayMetrics;
	/**
	 * Keys are the capture timestamps, which also serve as the saved bitmap file names; the values
	 * are empty strings.
	 */
	static Map<String, String> savedPaths = new HashMap<String, String>();//保存路径
	EditText infoEdit;
	Dialog loadingDialog;
	int selectedIndex;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = getLayoutInflater().inflate(R.layout.xxdd_fbxc_layout,null);
		setContentView(rootView);
		context = this;
		// Must be filled before initViews, which derives the grid cell width from widthPixels.
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		imageItems = new ArrayList<ImageItem>();
		initViews();
		
	}
	//初始化view
	private void initViews() {
		infoEdit = (EditText)findViewById(R.id.info);
		detailLayout = (LinearLayout) findViewById(R.id.dt);
		detailImage = (ImageView)findViewById(R.id.dtImg);
		detailImage.setOnClickListener(new HidePanelListener(this));
		imageGrid = (FixGridLayout) findViewById(R.id.ll);
		// The add button is always the grid's first child; captured photos are appended after it.
		ImageView imageView = new ImageView(this);
		imageView.setImageDrawable(getResources().getDrawable(R.drawable.roominfo_add_btn_pressed));
		picCount = 0;
		imageView.setOnClickListener(new ShowPopupListener2(this));
		int width = displayMetrics.widthPixels;
		imageGrid.setmCellHeight(200);
		// For a 1080-pixel-wide screen this gives 1080 / 4 - 20 = 250 pixels per cell, with the
		// height fixed at 200.
		imageGrid.setmCellWidth(width / 4 - 20);
		imageGrid.addView(imageView);
		
		popupWindow = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
		popupLayout = (LinearLayout) view.findViewById(R.id.ll_popup);
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// A background drawable is needed for the popup to close on an outside touch on older
		// Android versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(view);
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) view
				.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);
		// Tapping the popup's outer area closes it, just as the cancel button does.
		parent.setOnClickListener(new DismissPopupListener2(this));
		bt1.setOnClickListener(new SubmitPopupListener(this));
		bt2.setOnClickListener(new OpenAlbumListener(this));
		bt3.setOnClickListener(new CancelPopupListener(this));
	}

	// 调用系统相机
	public void openCamera() {
		if (CheckJurisdictionUtil.checkJurisdictionCramer()) {
			// With picCount at 9 the camera still opens; at 10 the tap does nothing.
			if (picCount <= 9) {
				startActivityForResult(new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_IMAGE_CAPTURE);
			}
		} else {
			Toast.makeText(this, "无相机权限，请在手机设置中赋予该权限", Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_IMAGE_CAPTURE:
			if (resultCode == Activity.RESULT_OK) {
				// The millisecond time serves as both the file name and the savedPaths key, which
				// gives each capture its own name.
				String timeStamp = String.valueOf(System.currentTimeMillis());
				Bundle extras = data.getExtras();
				// Without an output URI, the camera returns only a small thumbnail bitmap in the
				// "data" extra.
				Bitmap imageBitmap = (Bitmap) extras.get("data");
				FileUtils.saveBitmap(imageBitmap ,timeStamp);
				picCount = picCount + 1;
				ImageView imageView = new ImageView(context);
				imageView.setImageBitmap(imageBitmap);
				imageGrid.addView(imageView);
				imageView.setOnClickListener(new ShowImagePreviewListener(this,imageView));
				// The listener receives the timestamp so it can find the saved file and the
				// savedPaths entry for this cell.
				imageView.setOnLongClickListener(new RemoveImageLongClickListener(this,imageView,timeStamp));
				savedPaths.put(timeStamp, "");
			}
			break;

		default:
			break;
		}

	}
	
	//返回按钮
	public void back(View view){
		finish();
	}

	//点击发表按钮
	public void sendMsg(View view){
		// An empty caption only changes the field's background; it does not stop the upload below.
		if(infoEdit.getText().toString().equals("")){
			infoEdit.setBackground(getResources().getDrawable(R.drawable.rounded_edittext10));
		}else{
			infoEdit.setBackground(getResources().getDrawable(R.drawable.rounded_edittext9));
		}
		if(imageItems.size() == 0){
			Toast.makeText(this, "您还没发表图片内容", Toast.LENGTH_SHORT).show();
		}else{
			// The loading dialog is shown before the upload thread starts, so it is already up
			// while the thread works.
			loadingDialog = CreateDialog.createLoadingDialog(context, "请稍等...");
			loadingDialog.show();
			new UploadPicsThread(this).start();
		}
		
	}
}
