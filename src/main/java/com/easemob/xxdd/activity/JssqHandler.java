/*
 * Main-thread message handler that applies picked photos to JssqActivity and reports the result of
 * a submission. Message 1 copies up to two selected bitmaps from Bimp's shared list into the
 * activity's static front and back image views, and uses the static pickingBack flag to alternate
 * between the two slots. Messages 6 and 7 show a success or failure toast on the application
 * context.
 */
package com.easemob.xxdd.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.view.Bimp;
import com.easemob.xxdd.view.ToastCommom;

class JssqHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// With more than two selected images, nothing is applied. For example, if the flag
			// starts false and two images are selected, the first goes to the front view, the
			// second goes to the back view, and the flag ends false again.
			if (Bimp.tempSelectBitmap.size() <= 2) {
				for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
					if (!JssqActivity.pickingBack) {
						JssqActivity.idCardFrontView.setImageBitmap(Bimp.tempSelectBitmap
								.get(i).getBitmap());
						JssqActivity.idCardFrontView.setVisibility(View.VISIBLE);
						JssqActivity.pickingBack = true;
						JssqActivity.frontImageName = Bimp.tempSelectBitmap.get(i)
								.getImagePath();
					} else {
						JssqActivity.pickingBack = false;
						JssqActivity.idCardBackView.setImageBitmap(Bimp.tempSelectBitmap
								.get(i).getBitmap());
						JssqActivity.idCardBackView.setVisibility(View.VISIBLE);
						JssqActivity.backImageName = Bimp.tempSelectBitmap.get(i)
								.getImagePath();
					}
				}
			}
			break;
		case 6:
			ToastCommom.createToastConfig().ToastShow(
					PublicApplication.getInstance(), "申请提交成功，请等待审核！");
			break;
		case 7:
			Toast.makeText(PublicApplication.getInstance(), "申请失败", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}

		super.handleMessage(msg);
	}
}
