/*
 * Drives image picking. Two loaders, given this activity as their ImageDataList, deliver the full
 * image list for the grid and the folder list for the popup. The static Bimp.tempSelectBitmap
 * holds the picks, and the grid, GalleryActivity and ShowAllPhoto all read and change it. Before
 * either of those screens opens, a receiver is registered so that their closing broadcast redraws
 * the grid here. Finishing hands the picks over by messaging the caller's handler, which is
 * located by reflection unless the caller is a RoomMainActivity.
 */
package com.easemob.xxdd.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.adapter.AlbumsAdapter;
import com.easemob.xxdd.adapter.ItemSelectAdapter;
import com.easemob.xxdd.image.select.GetAllFilesForImage;
import com.easemob.xxdd.image.select.GetAllImage;
import com.easemob.xxdd.image.select.PhotoInfo;
import com.easemob.xxdd.interfacelist.ImageDataList;
import com.easemob.xxdd.model.data.AlbumFileData;
import com.easemob.xxdd.view.AlbumsSpinner;
import com.easemob.xxdd.view.Bimp;
import com.easemob.xxdd.view.ImageItem;
import com.easemob.xxdd.view.PublicWay;
import com.easemob.xxdd.view.Res;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册：表格列出 MediaStore 中的全部图片，选中的按顺序放进 Bimp.tempSelectBitmap，最多 PublicWay.num 张。
 * 完成时给打开相册的界面（PublicWay.cls）发消息 1，由它从 Bimp.tempSelectBitmap 读取。
 * 文件夹按钮打开 ShowAllPhoto，预览按钮打开 GalleryActivity；它们关闭时发 ACTION_REFRESH，
 * 之前注册的 AlbumReceiver 收到后刷新表格。
 */
public class AlbumActivity extends BaseActivity implements ImageDataList, View.OnClickListener, AdapterView.OnItemSelectedListener {

	/**
	 * Sent by GalleryActivity's finish with setPackage, so it stays inside this app's package.
	 */
	public static final String ACTION_REFRESH = "com.easemob.xxdd.album.REFRESH";
	/**
	 * Only a RESULT_OK coming back under this code closes the album.
	 */
	private static final int REQUEST_FOLDER = 1;

	Context context;
	BaseAdapter adapter;
	/**
	 * Every image from the latest setImageData call, in delivery order. The grid adapter and the
	 * folder filter in onItemSelected read this same list.
	 */
	List<ImageItem> imageList = new ArrayList<ImageItem>();
	TextView finishButton;
	private TextView folderButton;
	private AlbumsSpinner albumsSpinner;
	AlbumsAdapter albumsAdapter;
	private GetAllImage getAllImage;
	private GetAllFilesForImage filesForImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Res.init(this);
		setContentView(R.layout.picker_album_layout);
		context = this;
		findViewById(R.id.picker_back).setOnClickListener(this);
		findViewById(R.id.picker_preview).setOnClickListener(this);
		finishButton = (TextView) findViewById(R.id.picker_finish);
		finishButton.setOnClickListener(this);
		folderButton = (TextView) findViewById(R.id.picker_folder);
		folderButton.setOnClickListener(this);

		ItemSelectAdapter itemAdapter = new ItemSelectAdapter(this, imageList);
		itemAdapter.setSelectListener(new AlbumSelectCallback(this));
		adapter = itemAdapter;
		((GridView) findViewById(R.id.picker_grid)).setAdapter(adapter);

		albumsSpinner = new AlbumsSpinner(this);
		albumsAdapter = new AlbumsAdapter();
		albumsSpinner.setAdapter(albumsAdapter);
		albumsSpinner.setAnchorView(folderButton);
		albumsSpinner.setOnItemSelectedListener(this);

		// Each loader gets this activity both as context and as the receiver of its data. Each is
		// initialised, then started, and onDestroy stops both.
		getAllImage = new GetAllImage(this, this);
		getAllImage.initPhoto();
		getAllImage.startPhoto();
		filesForImage = new GetAllFilesForImage(this, this);
		filesForImage.initPhoto();
		filesForImage.startPhoto();
		// The picks list is static and may already hold items when this screen opens, so the label
		// is set from it at once.
		updateFinishButton();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// A pick removed in GalleryActivity or ShowAllPhoto changes the count.
		updateFinishButton();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getAllImage.onDestroy();
		filesForImage.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.picker_back:
			finish();
			break;
		case R.id.picker_finish:
			sendToCaller();
			finish();
			break;
		case R.id.picker_folder:
			albumsSpinner.ShowListPop();
			break;
		case R.id.picker_preview:
			// Preview opens only when at least one image is picked, since GalleryActivity builds
			// one page per pick.
			if (Bimp.tempSelectBitmap.size() > 0) {
				// Registered before GalleryActivity starts, so its closing broadcast cannot arrive
				// before a receiver exists.
				refreshOnReturn();
				startActivity(new Intent(this, GalleryActivity.class));
			}
			break;
		}
	}

	/**
	 * Opens the chosen folder's images in ShowAllPhoto. The folder is the cover's directory.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		AlbumFileData album = albumsAdapter.getItem(position);
		// Matching compares parent paths as strings, so subfolders are excluded. Example: a cover
		// at /sdcard/DCIM/Camera/a.jpg gives /sdcard/DCIM/Camera, and /sdcard/DCIM/Camera/x/b.jpg
		// (parent .../Camera/x) is left out.
		String folder = new File(album.getmCoverPath()).getParent();
		List<ImageItem> items = new ArrayList<ImageItem>();
		for (ImageItem item : imageList) {
			if (folder.equals(new File(item.getImagePath()).getParent())) {
				items.add(item);
			}
		}
		// The list is passed through a static field, not the intent, so it must be set before
		// ShowAllPhoto starts.
		ShowAllPhoto.items = items;
		albumsSpinner.hideListPop();
		refreshOnReturn();
		Intent intent = new Intent(this, ShowAllPhoto.class);
		intent.putExtra("folderName", album.getmDisplayName());
		startActivityForResult(intent, REQUEST_FOLDER);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ShowAllPhoto has already handed the picks over.
		if (requestCode == REQUEST_FOLDER && resultCode == RESULT_OK) {
			// Any other result code, such as a plain back press, leaves the album open.
			finish();
		}
	}

	@Override
	public void setImageData(List<PhotoInfo> list) {
		// Clearing first means a repeated delivery replaces the grid instead of doubling it.
		imageList.clear();
		for (PhotoInfo info : list) {
			imageList.add(new ImageItem(info.path));
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void setImageFilesData(List<AlbumFileData> list) {
		albumsAdapter.setData(list);
		albumsAdapter.notifyDataSetChanged();
	}

	/**
	 * Unselects the item if it was picked.
	 */
	boolean removeIfSelected(ImageItem item) {
		// List.remove matches by equals. When nothing matches, the button label is left as it is.
		if (Bimp.tempSelectBitmap.remove(item)) {
			updateFinishButton();
			return true;
		}
		return false;
	}

	void updateFinishButton() {
		// Example: 2 picks with PublicWay.num at 9 gives the finish text followed by (2/9).
		finishButton.setText(Res.getString("finish") + "(" + Bimp.tempSelectBitmap.size() + "/" + PublicWay.num + ")");
		// With no picks, taps on the finish button are ignored.
		finishButton.setClickable(Bimp.tempSelectBitmap.size() > 0);
	}

	/**
	 * The next ACTION_REFRESH redraws the grid once; AlbumReceiver then unregisters itself.
	 */
	private void refreshOnReturn() {
		AlbumReceiver receiver = new AlbumReceiver(this);
		IntentFilter filter = new IntentFilter(ACTION_REFRESH);
		// From API 33 the flag form is used. RECEIVER_NOT_EXPORTED limits the receiver to
		// broadcasts from this app.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	/**
	 * Hands the picks to the screen in PublicWay.cls. Every screen that opens the album keeps a
	 * Handler named handler (static or not) whose message 1 reads Bimp.tempSelectBitmap.
	 */
	static void sendToCaller() {
		// PublicWay.cls is treated as the caller instance. When it is null, the loop below never
		// runs and no message goes out.
		Object caller = PublicWay.cls;
		if (caller instanceof RoomMainActivity) {
			// The room's handler closes the room on 1: its picks go to its ImageUploadHandler.
			((RoomMainActivity) caller).pickHandler.sendEmptyMessage(1);
			return;
		}
		// Walks from the caller's class up through its superclasses, so a handler field declared
		// in a parent class is found too. The nearest declaration wins.
		for (Class<?> c = caller == null ? null : caller.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField("handler");
				// Needed because the field may be private.
				field.setAccessible(true);
				((Handler) field.get(caller)).sendEmptyMessage(1);
				return;
			} catch (NoSuchFieldException e) {
				// declared further up
			} catch (Exception e) {
				// Lands here when the field holds null or a non-Handler value: the failure is
				// logged and no message is sent.
				Log.e("AlbumActivity", "no handler for the picks in " + caller, e);
				return;
			}
		}
	}
}
