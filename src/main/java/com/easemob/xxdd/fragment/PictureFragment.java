/*
 * Embedded form of the picture picker, with the same grid, column choice, loading and single
 * selection as PictureDialogFragment, shown inside the room activity. Back and OK close it through
 * RoomMainActivity.removeImageSelect, and OK with a selection first posts the chosen path to the
 * activity's image handler as message 2. onDestroy resets the loader and clears image memory.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.RoomMainActivity;
import com.easemob.xxdd.callback.ListCallback;
import com.easemob.xxdd.gallery.ImageLoader2;
import com.easemob.xxdd.gallery.PhotoAdapter;
import com.easemob.xxdd.gallery.PhotoInfo;
import com.easemob.xxdd.gallery.PhotoLoader;

import java.util.List;

public class PictureFragment extends BaseOperationFragment implements
		View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, ListCallback {

	private Activity activity;
	private GridView gridView;
	private PhotoAdapter pictureAdapter;
	private int columns;
	private PhotoLoader pictureLoader;
	private PhotoInfo selectedItem;
	/**
	 * -1 means nothing is selected; otherwise it is the adapter index of selectedItem.
	 */
	private int selectedPosition = -1;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// Only an explicit landscape request gives 5 columns; portrait or unspecified gives 3.
		if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			columns = 5;
		} else {
			columns = 3;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.picture_dialog_layout, null);
		view.findViewById(R.id.picture_dialog_ok).setOnClickListener(this);
		view.findViewById(R.id.picture_dialog_back).setOnClickListener(this);
		gridView = (GridView) view.findViewById(R.id.picture_dialog_gv);
		gridView.setNumColumns(columns);
		pictureAdapter = new PhotoAdapter(inflater, activity);
		pictureAdapter.setColumnCount(columns);
		gridView.setAdapter(pictureAdapter);
		gridView.setOnItemClickListener(this);
		pictureLoader = new PhotoLoader(this, this);
		pictureLoader.startLoading();
		return view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back case casts without a check, so any host other than RoomMainActivity throws
		// ClassCastException here.
		case R.id.picture_dialog_back:
			((RoomMainActivity) activity).removeImageSelect();
			break;
		case R.id.picture_dialog_ok:
			if (selectedItem != null) {
				// With a host other than RoomMainActivity, OK with a selection does nothing.
				if (activity instanceof RoomMainActivity) {
					((RoomMainActivity) activity).sharedOnclick.imgHandler
							.sendMessage(Message.obtain(null, 2,
									selectedItem.path));
					((RoomMainActivity) activity).removeImageSelect();
				}
			} else {
				Toast.makeText(activity, "请确认已选择图片", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Example: tap 4 selects it, tap 1 moves the selection to 1, and tap 1 again clears it
		// back to -1.
		if (selectedPosition != -1) {
			if (selectedPosition != position) {
				pictureAdapter.getPhoto(selectedPosition).selected = false;
				selectedPosition = position;
				selectedItem = pictureAdapter.getPhoto(position);
				selectedItem.selected = true;
				pictureAdapter.notifyDataSetChanged();
			} else {
				pictureAdapter.getPhoto(selectedPosition).selected = false;
				selectedPosition = -1;
				selectedItem = null;
				pictureAdapter.notifyDataSetChanged();
			}
		} else {
			selectedPosition = position;
			selectedItem = pictureAdapter.getPhoto(position);
			selectedItem.selected = true;
			pictureAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onList(List<PhotoInfo> list) {
		if (pictureAdapter != null) {
			pictureAdapter.setPhotos(list);
		}
		pictureAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// reset needs pictureLoader, which exists only after onCreateView has run.
		pictureLoader.reset();
		ImageLoader2.getInstance().clearMemory(activity);
		// System.gc only requests a collection after the image memory is cleared; the VM may
		// ignore it.
		System.gc();
	}

	@Override
	protected FragmentManager fragmentManager() {
		return null;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Reports every message as not handled.
		return false;
	}
}
