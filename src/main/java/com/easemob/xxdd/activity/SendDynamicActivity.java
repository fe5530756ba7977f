/*
 * Builds a post with a title, content and camera photos shown in a grid. Much of the state,
 * including context, the grid, the preview views, imageMap, imageCount and the image handler, is
 * static and shared across instances; onCreate resets selectedImages and initViews resets
 * imageCount. The grid's first cell is an add button that opens a popup for camera, album or
 * cancel. Each camera result is saved under a timestamp name, added as a thumbnail and keyed in
 * imageMap. sendMsg checks both fields, shows a loading dialog and starts a DynamicUploadThread
 * given this activity.
 */
package com.easemob.xxdd.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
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

public class SendDynamicActivity extends BaseActivity implements View.OnClickListener {

    Dialog loadingDialog;
    public static ArrayList<ImageItem> selectedImages = null;
    View rootView;
    EditText titleEdit;
    EditText contentEdit;
    static DisplayMetrics displayMetrics;
    static Context context;
    static FixGridLayout imageGrid;
    private SimpleAdapter adapter;
    /**
     * Keys are the timestamp file names given to FileUtils.saveBitmap, each stored with an
     * empty-string value.
     */
    static Map<String, String> imageMap = new HashMap<String, String>();
    static LinearLayout dtLayout;
    static ImageView dtImageView;
    PopupWindow popupWindow = null;
    LinearLayout popupLayout;
    /**
     * Starts true, and sendMsg goes ahead only while it is true; back sets it false before
     * finishing.
     */
    boolean sending = true;
    private static final int REQUEST_CODE_CAMERA = 1;
    static ImageItem currentImage;
    /**
     * Counts photos added through the camera; it is incremented only on a successful camera
     * result.
     */
    static int imageCount = 0;

    static Handler handler = new SendDynamicImageHandler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = getLayoutInflater().inflate(R.layout.xxdd_fbdt_layout, null);
        setContentView(rootView);
        findViewById(R.id.fbdt_sendmsg).setOnClickListener(this);
        context = this;
        // The screen width read here sizes the grid cells in initViews.
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        selectedImages = new ArrayList<ImageItem>();
        initViews();

    }

    private void initViews() {
        titleEdit = (EditText) findViewById(R.id.bt);
        contentEdit = (EditText) findViewById(R.id.info);
        dtLayout = (LinearLayout) findViewById(R.id.dt);
        dtImageView = (ImageView) findViewById(R.id.dtImg);
        dtImageView.setOnClickListener(new PreviewCloseClickListener(this));
        imageGrid = (FixGridLayout) findViewById(R.id.ll);
        ImageView imageView = new ImageView(this);
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.roominfo_add_btn_pressed));
        // Reset here because the static count would otherwise carry over from an earlier instance.
        imageCount = 0;
        imageView.setOnClickListener(new OpenPopupClickListener(this));
        int screenWidth = displayMetrics.widthPixels;
        imageGrid.setmCellHeight(200);
        // Four cells per row minus a margin: a 1080-pixel-wide screen gives 1080/4-20 = 250-pixel
        // cells, 200 pixels high.
        imageGrid.setmCellWidth(screenWidth/4-20);
        // The add button is the grid's first child, and photos are appended after it.
        imageGrid.addView(imageView);

        //点击+ 出现图片上传
        popupWindow = new PopupWindow(this);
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

        parent.setOnClickListener(new PopupDismissClickListener(this));//点击消失
        bt1.setOnClickListener(new PopupPhotoClickListener(this));//打开相机
        bt2.setOnClickListener(new PopupAlbumClickListener(this));//相册
        bt3.setOnClickListener(new PopupCancelClickListener(this));//点击取消

    }

    //动态图片  调用相机
    public void openCamera() {
        if (CheckJurisdictionUtil.checkJurisdictionCramer() == true) {
            //已添加的图片数不超过9张时才能拍照
            if (imageCount <= 9) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, REQUEST_CODE_CAMERA);
            }
        } else {
            Toast.makeText(this, "无相机权限，请在手机设置中赋予该权限", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        switch (requestCode) {
            // Matches REQUEST_CODE_CAMERA; a cancelled capture returns without a result and
            // changes nothing.
            case 1: {
                if (resultCode == RESULT_OK) {
                    String str = String.valueOf(System.currentTimeMillis());
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    FileUtils.saveBitmap(bitmap, str);
                    imageCount+=1;
                    ImageView smallImage = new ImageView(context);
                    smallImage.setImageBitmap(bitmap);
                    imageGrid.addView(smallImage);
                    smallImage.setOnClickListener(new PreviewImageClickListener(this, smallImage));
                    // The long-click listener gets the file name so it can find the matching
                    // imageMap entry.
                    smallImage.setOnLongClickListener(new DynamicDeleteLongClickListener(this, smallImage, str));
                    imageMap.put(str, "");
                }
            }
            // This break sits outside the case braces but still ends case 1.
            break;
            default:
                break;
        }
    }

    public void back(View v) {
        sending = false;
        finish();
    }

    public void sendMsg(View v) {
        if (!sending) {
            Toast.makeText(this, "正在发送，请不要激动！！", Toast.LENGTH_SHORT).show();
            return;
        }
        // TextUtils.isEmpty is true for null or zero length, so text made only of spaces passes
        // this check.
        if (TextUtils.isEmpty(titleEdit.getText()) || TextUtils.isEmpty(contentEdit.getText())) {
            Toast.makeText(this, "标题或者内容不能为空", Toast.LENGTH_SHORT).show();
            return;
         } else {
            if (titleEdit.getText().equals("")) {
                titleEdit.setBackground(getResources().getDrawable(R.drawable.rounded_edittext10));
            } else {
                titleEdit.setBackground(getResources().getDrawable(R.drawable.rounded_edittext9));
            }
            if (contentEdit.getText().equals("")) {
                contentEdit.setBackground(getResources().getDrawable(R.drawable.rounded_edittext10));
            } else {
                contentEdit.setBackground(getResources().getDrawable(R.drawable.rounded_edittext9));
            }
            // Uses the static context, which holds the most recently created instance.
            loadingDialog = CreateDialog.createLoadingDialog(SendDynamicActivity.context, "");
            loadingDialog.show();
            new DynamicUploadThread(this).start();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the fbdt_sendmsg view is registered with this listener here, so its clicks go
        // straight to sendMsg.
        sendMsg(view);
    }

    /**
     * Built when the object is constructed, before onCreate runs, and handed this activity.
     */
    public Handler uiHandler = new DynamicResultHandler(this);

}
