/*
 * Handler that, on message 1, copies the picked bitmaps into DlsqActivity's static front and back
 * image slots and records their paths, but only when two or fewer are picked.
 */
package com.easemob.xxdd.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.easemob.xxdd.view.Bimp;

class SelectedBitmapHandler extends Handler {

			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					if (Bimp.tempSelectBitmap.size() <= 2) {
						for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
							// frontUploaded switches between the slots: when false, the front slot
							// is filled and the flag is set; when true, the back slot is filled
							// and the flag is cleared. Two picks therefore give front, then back.
							if (!DlsqActivity.frontUploaded) {
								DlsqActivity.frontImage
										.setImageBitmap(Bimp.tempSelectBitmap
												.get(i).getBitmap());
								DlsqActivity.frontImage.setVisibility(View.VISIBLE);
								DlsqActivity.frontPath = Bimp.tempSelectBitmap.get(i)
										.getImagePath();
								DlsqActivity.frontUploaded = true;

							} else {
								DlsqActivity.frontUploaded = false;

								DlsqActivity.backImage.setImageBitmap(Bimp.tempSelectBitmap
										.get(i).getBitmap());
								DlsqActivity.backImage.setVisibility(View.VISIBLE);
								DlsqActivity.backPath = Bimp.tempSelectBitmap.get(i)
										.getImagePath();
							}
						}
					}
					break;
				}
				super.handleMessage(msg);
			}
}
