/*
 * Click handler that shows a thumbnail at full size by revealing SendPicActivity's static detail
 * panel and copying the bitmap from the clicked thumbnail's ImageView.
 */
package com.easemob.xxdd.activity;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

class ShowImagePreviewListener implements View.OnClickListener {
	
   final SendPicActivity activity ; 
   private final ImageView imageView ; 

   ShowImagePreviewListener(SendPicActivity b ,ImageView imgView ) {
	   activity = b ; 
	   imageView = imgView ;
   }
	public void onClick(View view) {
		
		SendPicActivity.detailLayout.setVisibility(View.VISIBLE);
		SendPicActivity.detailImage.setVisibility(View.VISIBLE);
		// The cast requires the thumbnail to hold a BitmapDrawable; any other drawable type throws
		// ClassCastException.
		SendPicActivity.detailImage.setImageBitmap(((BitmapDrawable) imageView.getDrawable())
				.getBitmap());
	}
}
