/*
 * Horizontally scrolling row of square images with the scroll bar hidden. The constructors add one
 * horizontal LinearLayout as the only child. setCount rebuilds it with that many 120dp image views
 * spaced 10dp apart, each loading the same fixed remote image through Glide.
 */
package com.easemob.xxdd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.easemob.xxdd.util.ScreenUtils;

public class AlbumScrollView extends HorizontalScrollView {
	private int albumCount = 1;
	private LinearLayout linearLayout;

	public AlbumScrollView(Context context) {
		super(context);
		initView();
	}

	public AlbumScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public AlbumScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		setHorizontalScrollBarEnabled(false);
		// HorizontalScrollView accepts a single direct child, so every image goes into this inner
		// layout.
		linearLayout = new LinearLayout(getContext());
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		this.addView(linearLayout);
	}

	/**
	 * Earlier images are removed first, and a count of zero or less leaves the row empty.
	 */
	public void setCount(int count) {
		albumCount = count;
		addImageView();
	}

	private void addImageView() {
		linearLayout.removeAllViews();
		for (int i = 0; i < albumCount; i++) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.dip2px(getContext(), 120), ScreenUtils.dip2px(getContext(), 120));
			layoutParams.setMargins(0, 0, ScreenUtils.dip2px(getContext(), 10), 0);
			imageView.setLayoutParams(layoutParams);
			linearLayout.addView(imageView);
			Glide.with(getContext()).load("http://img0.imgtn.bdimg.com/it/u=1913769996,2662193164&fm=200&gp=0.jpg").into(imageView);
		}
	}
	
	
}
