/*
 * Shows the images of one folder in a grid. The selection is kept in the shared
 * Bimp.tempSelectBitmap list, so picks made here, in the album and in GalleryActivity all see the
 * same list. The grid adapter reads the static items list. The finish button's label and clickable
 * state come from the number of picks, and this is recomputed on create and on restart. A receiver
 * registered for ACTION_REFRESH lives from onCreate to onDestroy, and finish itself sends that
 * broadcast.
 */
package com.easemob.xxdd.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.adapter.ItemSelectAdapter;
import com.easemob.xxdd.view.Bimp;
import com.easemob.xxdd.view.ImageItem;
import com.easemob.xxdd.view.PublicWay;
import com.easemob.xxdd.view.Res;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个文件夹的图片（items 由 AlbumActivity 填好），选择规则同相册。完成时把所选图片交给打开相册的界面并
 * 以 RESULT_OK 关闭，相册随之关闭；返回则回到相册。关闭时发 AlbumActivity.ACTION_REFRESH。
 */
public class ShowAllPhoto extends BaseActivity implements View.OnClickListener {

	/**
	 * Static, so it can be filled before this activity starts. The adapter keeps this same list
	 * instance from onCreate, so assigning a new list to the field afterwards would not reach the
	 * grid.
	 */
	static List<ImageItem> items = new ArrayList<ImageItem>();

	TextView finishButton;
	ItemSelectAdapter adapter;
	private ShowAllPhotoReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picker_album_layout);
		((TextView) findViewById(R.id.picker_title)).setText(getIntent().getStringExtra("folderName"));
		// The shared picker layout has a folder switcher, which is hidden because this screen
		// shows a single folder.
		findViewById(R.id.picker_folder).setVisibility(View.GONE);
		findViewById(R.id.picker_back).setOnClickListener(new ShowAllPhotoCancelListener(this));
		findViewById(R.id.picker_preview).setOnClickListener(this);
		finishButton = (TextView) findViewById(R.id.picker_finish);
		finishButton.setOnClickListener(this);

		adapter = new ItemSelectAdapter(this, items);
		adapter.setSelectListener(new PhotoCheckListener(this));
		((GridView) findViewById(R.id.picker_grid)).setAdapter(adapter);

		// Redraws the grid when a pick is removed in GalleryActivity.
		receiver = new ShowAllPhotoReceiver(this);
		IntentFilter filter = new IntentFilter(AlbumActivity.ACTION_REFRESH);
		// On API 33 and above, the flags overload marks the receiver as not exported, so it only
		// gets broadcasts from this app.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
		// Sets the finish button's label and clickable state before the first draw.
		refreshCount();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The picks may have changed while another activity was in front, for example after
		// removals in GalleryActivity, so the count is redrawn.
		refreshCount();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; the receiver has to be removed before the
		// activity is gone.
		unregisterReceiver(receiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.picker_finish:
			AlbumActivity.sendToCaller();
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.picker_preview:
			// Preview does nothing when nothing is picked, so this screen opens GalleryActivity
			// only when at least one image is selected.
			if (Bimp.tempSelectBitmap.size() > 0) {
				startActivity(new Intent(this, GalleryActivity.class));
			}
			break;
		}
	}

	@Override
	public void finish() {
		// Putting the broadcast in finish means any close that goes through finish sends the
		// refresh, including the finish button. setPackage keeps the broadcast inside this app,
		// which matches the not-exported receiver.
		sendBroadcast(new Intent(AlbumActivity.ACTION_REFRESH).setPackage(getPackageName()));
		super.finish();
	}

	void refreshCount() {
		// Example: with two picks and PublicWay.num at 9, the label is the finish string followed
		// by (2/9).
		finishButton.setText(Res.getString("finish") + "(" + Bimp.tempSelectBitmap.size() + "/" + PublicWay.num + ")");
		// With no picks the button is made unclickable. This runs after setOnClickListener, which
		// would otherwise have made it clickable again.
		finishButton.setClickable(Bimp.tempSelectBitmap.size() > 0);
	}
}
