/*
 * Shows the shared picks as swipeable full-screen pages. All pages are rebuilt from
 * Bimp.tempSelectBitmap after each delete. The overridden finish sends the album's refresh
 * broadcast on every close.
 */
package com.easemob.xxdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.adapter.ImagePagerAdapter;
import com.easemob.xxdd.view.Bimp;

/**
 * 全屏预览 Bimp.tempSelectBitmap 中的图片，可删掉当前这张；删光或返回时关闭并发
 * AlbumActivity.ACTION_REFRESH，让相册刷新。
 */
public class GalleryActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Index that the delete button removes. It starts from the "position" extra, which is 0 when
	 * absent.
	 */
	int currentPosition;
	private ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picker_gallery_layout);
		currentPosition = getIntent().getIntExtra("position", 0);
		pager = (ViewPager) findViewById(R.id.picker_pager);
		pager.setOnPageChangeListener(new GalleryPageChangeListener(this));
		findViewById(R.id.picker_back).setOnClickListener(this);
		findViewById(R.id.picker_delete).setOnClickListener(this);
		showPages();
	}

	private void showPages() {
		SparseArrayCompat<ImageView> pages = new SparseArrayCompat<ImageView>();
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
			ImageView page = new ImageView(this);
			page.setScaleType(ImageView.ScaleType.FIT_CENTER);
			page.setImageBitmap(Bimp.tempSelectBitmap.get(i).getBitmap());
			pages.put(i, page);
		}
		// A new adapter is built each time, because a delete changes the set of pages.
		pager.setAdapter(new ImagePagerAdapter(this, pages));
		pager.setCurrentItem(currentPosition);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.picker_back:
			finish();
			break;
		case R.id.picker_delete:
			// remove(int) removes by index, not by item.
			Bimp.tempSelectBitmap.remove(currentPosition);
			if (Bimp.tempSelectBitmap.isEmpty()) {
				finish();
			} else {
				// Example: with 3 picks, deleting index 2 leaves 2 picks, so the position clamps
				// to 1. Deleting index 0 keeps position 0, which now shows the former second
				// image.
				currentPosition = Math.min(currentPosition, Bimp.tempSelectBitmap.size() - 1);
				showPages();
			}
			break;
		}
	}

	@Override
	public void finish() {
		// Putting the broadcast in finish covers every path that closes this screen, including the
		// delete-all case above.
		sendBroadcast(new Intent(AlbumActivity.ACTION_REFRESH).setPackage(getPackageName()));
		super.finish();
	}
}
