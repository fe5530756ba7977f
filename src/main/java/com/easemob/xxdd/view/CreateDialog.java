/*
 * Builds dialogs for the room screens: a loading dialog with an animated image and message text
 * that the Back key cannot dismiss, and a courseware file picker made by OpenFileDialog with a
 * fixed icon set and extension filter. Both methods return the dialog unshown, so the caller must
 * call show().
 */
package com.easemob.xxdd.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.xxdd.R;

import java.util.HashMap;
import java.util.Map;

public class CreateDialog {
	/** 得到自定义的progressDialog */
	public static Dialog createLoadingDialog(Context context,
			String msg) {
		Dialog loadingDialog = null;
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, R.anim.loading_animation);
		// 使用ImageView显示动画
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		tipTextView.setText(msg);// 设置加载信息
		// Only the inner dialog_view layout becomes the content, stretched to fill the dialog.
		loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
		loadingDialog.setCancelable(false);// 不可以用“返回键”取消
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
		return loadingDialog;
	}
	/**获取课件的文件*/
	public static Dialog createFileDialog(CallbackBundle callback,Context context,String strFolder){
		 Dialog dialog = null;
       try {
    	    // Icons are keyed by the strings handed to OpenFileDialog; "wav" and the empty key
    	    // share one icon.
    	    Map<String, Integer> images = new HashMap<String, Integer>();
            images.put("/", R.drawable.icon_accoun_file);
            images.put("..", R.drawable.backfile);
            images.put(".", R.drawable.ee_27_file);
            images.put("wav", R.drawable.mpg);
            images.put("", R.drawable.mpg);
            // The filter is a semicolon-separated list of extensions, and strFolder is the
            // starting folder.
            dialog = OpenFileDialog.createDialog(0, context, "选择文件",
                    callback, ".wav;.flv;.mp4;.mp3;.sc;.jpg", images,
                    strFolder);
        } catch (Exception e) {
            e.printStackTrace();
        }

		return dialog;
	}
}
