/*
 * Image picker screen that shows photos in a four-column grid and lets the user switch folders
 * through a popup spinner anchored under the title. Two loaders started in onCreate report back
 * through setImageData (photo list) and setImageFilesData (folder list). Each callback prepends an
 * "all photos" folder entry only once the other's data is present, so the entry appears whichever
 * callback arrives first. Tapped photos are toggled in a path-keyed map capped by the caller's
 * limit. Confirming returns the existing paths and the caller's view tag in the result intent.
 */
package com.easemob.xxdd.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.adapter.AlbumsAdapter;
import com.easemob.xxdd.image.select.GetAllFilesForImage;
import com.easemob.xxdd.image.select.GetAllImage;
import com.easemob.xxdd.image.select.GlideImageLoader;
import com.easemob.xxdd.image.select.PhotoInfo;
import com.easemob.xxdd.image.select.PhotoInfoAdapter;
import com.easemob.xxdd.interfacelist.ImageDataList;
import com.easemob.xxdd.model.data.AlbumFileData;
import com.easemob.xxdd.util.ToastUtils;
import com.easemob.xxdd.view.AlbumsSpinner;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AlbumActivity2 extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ImageDataList, AdapterView.OnItemSelectedListener {

	/**
	 * Intent extra keys shared with callers: the selection limit and the caller's view tag, which
	 * is echoed back in the result.
	 */
	public static String ALBUMACTIVITY2_MALLOWCHOESNUM = "mallowchoesnum";
	public static String ALBUMACTIVITY2_VIEWTAG = "View_tag";
	/**
	 * Passed to setResult as the result code rather than as a request code, so callers compare
	 * their resultCode against it.
	 */
	public static int ALBUMACTIVITY2_CODE = 0x80001;

	private GridView gv;
	private TextView mSelectTv, mSelectNumSure;
	private int num = 4;
	private PhotoInfoAdapter photoInfoAdapter;
	private PhotoInfo item;
	private int oldItem = -1;
	private GetAllFilesForImage filesForImage;
	private GetAllImage getAllImage;
	/**
	 * Selected photos keyed by file path, so a second tap on the same path deselects it. Being a
	 * HashMap, the returned paths follow hash order, not tap order.
	 */
	private Map<String, PhotoInfo> map = new HashMap<String, PhotoInfo>();
	private AlbumsSpinner mAlbumsSpinner;
	private AlbumsAdapter albumsAdapter;
	/**
	 * Defaults to 1 when the caller sends no limit extra.
	 */
	private int mAllowChoesNum = 1;
	private String viewTag = "";
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewTag = this.getIntent().getStringExtra(ALBUMACTIVITY2_VIEWTAG);
		// Only a caller tagged "RoommainActivity" gets landscape, and the orientation is requested
		// only if it is not already landscape.
		if ("RoommainActivity".equals(viewTag) && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		this.setContentView(R.layout.xxdd_album_layout);
		findViewById(R.id.picture_dialog_back).setOnClickListener(this);
		mAllowChoesNum = this.getIntent().getIntExtra(ALBUMACTIVITY2_MALLOWCHOESNUM, 1);
		gv = (GridView) this.findViewById(R.id.picture_dialog_gv);
		mSelectNumSure = (TextView) this.findViewById(R.id.select_num_sure);
		mSelectNumSure.setOnClickListener(this);
		mSelectTv = (TextView) this.findViewById(R.id.select_tv);
		mSelectTv.setOnClickListener(this);
		mAlbumsSpinner = new AlbumsSpinner(this);
		mAlbumsSpinner.setOnItemSelectedListener(AlbumActivity2.this);

		gv.setNumColumns(num);
		photoInfoAdapter = new PhotoInfoAdapter(LayoutInflater.from(this), this);
		photoInfoAdapter.setNum(num);

		albumsAdapter = new AlbumsAdapter();
		mAlbumsSpinner.setAdapter(albumsAdapter);
		mAlbumsSpinner.setAnchorView(findViewById(R.id.title));

		gv.setAdapter(photoInfoAdapter);
		gv.setOnItemClickListener(AlbumActivity2.this);

		// Both loaders run at once and deliver their results to this activity, so the two
		// callbacks can arrive in either order.
		getAllImage = new GetAllImage(this, this);
		getAllImage.initPhoto();
		getAllImage.startPhoto();

		filesForImage = new GetAllFilesForImage(this, this);
		filesForImage.initPhoto();
		filesForImage.startPhoto();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases both loaders and clears Glide's in-memory image cache so thumbnails are not
		// kept after the picker closes.
		getAllImage.onDestroy();
		filesForImage.onDestroy();
		GlideImageLoader.getGlideImage().clearMemoryCache(this);
		System.gc();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.picture_dialog_back:
			this.finish();
			break;
		case R.id.picture_dialog_ok:
		case R.id.select_num_sure:
			Intent intent = new Intent();
			if (setBackParameters(intent)) {
				setResult(ALBUMACTIVITY2_CODE, intent);
				this.finish();
			}

			break;
		case R.id.select_tv:
			mAlbumsSpinner.ShowListPop();
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Adapter adapter = parent.getAdapter();
		if (adapter instanceof PhotoInfoAdapter) {
			PhotoInfoAdapter adapter2 = (PhotoInfoAdapter) adapter;
			PhotoInfo item = adapter2.getItem(position);
			// A hit in the map means this path is already selected, so the tap deselects it; a
			// miss means a new selection.
			PhotoInfo remove = map.get(item.path);
			if (remove == null) {
				// With a limit of 3 and three photos already chosen, size 3 is not less than 3, so
				// a toast with the limit is shown instead.
				if (map.size() < mAllowChoesNum) {
					item.isSelect = true;
					map.put(item.path, item);
					adapter2.notifyDataSetChanged();
					mSelectNumSure.setText("确认（" + map.size() + "）");
				} else {
					ToastUtils.getToastUtils().showToast(this, "最多只能选择" + mAllowChoesNum + "张图片");
				}

			} else {
				remove.isSelect = false;
				map.remove(item.path);
				adapter2.notifyDataSetChanged();
				// The confirm label drops its count once nothing is selected.
				mSelectNumSure.setText(map.size() == 0 ? "确认" : "确认（" + map.size() + "）");
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		Adapter adapter = parent.getAdapter();
		try {
			AlbumsAdapter adapter2 = (AlbumsAdapter) adapter;
			Bundle b = new Bundle();
			AlbumFileData item = adapter2.getItem(position);
			// An empty id marks the prepended "all photos" entry, which reloads every image. Any
			// other folder reloads only its directory.
			if (item != null && "".equals(item.getmId())) {
				getAllImage.startPhoto();
			} else {
				String mCoverPath = item.getmCoverPath();
				// The directory is the cover path cut at its last slash, e.g. "/sdcard/DCIM/a.jpg"
				// gives "/sdcard/DCIM".
				String substring = mCoverPath.substring(0, mCoverPath.lastIndexOf("/"));
				b.putString("path", substring);
				getAllImage.startPhoto(b);
			}
			mSelectTv.setText(item.getmDisplayName());
			mAlbumsSpinner.hideListPop();
		} catch (NullPointerException e) {
			Log.e("", "");
		}

	}

	/**
	 * 获取所有图片回调 item 0 位置的PhotoInfo
	 */
	@Override
	public void setImageData(List<PhotoInfo> mList) {
		if (photoInfoAdapter != null) {
			photoInfoAdapter.setDataList(mList);
		}

		if (albumsAdapter != null) {
			if (albumsAdapter.getList() != null) {
				// A non-empty id on the first folder means the "all" entry has not been inserted
				// yet. It is added with the first photo as cover and the total photo count. Later
				// reloads of a single folder find "" first and do not insert again.
				if (!"".equals(albumsAdapter.getList().get(0).getmId())) {
					PhotoInfo item = photoInfoAdapter.getItem(0);
					List<AlbumFileData> albumFileDatas = albumsAdapter.getList();
					if (item != null) {
						albumFileDatas.add(0, new AlbumFileData("", item.path, "全部", photoInfoAdapter.getCount()));
						albumsAdapter.notifyDataSetChanged();
					}

				}
			}

		}
		photoInfoAdapter.notifyDataSetChanged();
	}

	/**
	 * 获取图片文件夹 回调
	 */
	@Override
	public void setImageFilesData(List<AlbumFileData> mList) {
		if (albumsAdapter != null) {

			if (photoInfoAdapter != null) {
				PhotoInfo item = photoInfoAdapter.getItem(0);
				if (item != null) {
					// Prepended only if photos have already arrived; otherwise setImageData adds
					// the entry later.
					mList.add(0, new AlbumFileData("", item.path, "全部图片", photoInfoAdapter.getCount()));
				}
			}
			albumsAdapter.setData(mList);
		}
		albumsAdapter.notifyDataSetChanged();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Fills the result intent and returns whether the activity may finish. The first selected path
	 * that no longer exists aborts the whole result with a toast numbering it by position. For
	 * example, two existing files followed by a missing one report picture 3.
	 */
	public boolean setBackParameters(Intent intent) {
		Bundle mBundle = new Bundle();
		mBundle.putString(ALBUMACTIVITY2_VIEWTAG, viewTag);
		ArrayList<String> filePaths = new ArrayList<String>();
		Set<String> keySet = map.keySet();
		for (String path : keySet) {
			File file = new File(path);
			if (file.exists()) {
				filePaths.add(path);
			} else {
				ToastUtils.getToastUtils().showToast(AlbumActivity2.this, "请确认第" + (filePaths.size() + 1) + "张图是否已损坏");
				return false;
			}
		}
		// Callers read the chosen paths under "imagepath" and their own tag under the view-tag
		// key.
		mBundle.putStringArrayList("imagepath", filePaths);
		intent.putExtras(mBundle);
		return true;
	}
}
