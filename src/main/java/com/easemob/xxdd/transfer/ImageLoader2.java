/*
 * Loads images into views by downloading them through FileDownController and decoding the result
 * from local storage. One pending request is kept per view id and url. On success DownHandler
 * later calls loadUrl, and on failure it calls loadPath, each with the view and the reported path.
 * Both rebuild the same key, act only if it matches, and remove the entry. Decoded bitmaps are
 * cached under the request's size-specific key.
 */
package com.easemob.xxdd.transfer;

import android.graphics.Bitmap;
import android.os.Message;
import android.widget.ImageView;
import android.widget.Toast;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.RoomMainActivity;
import com.easemob.xxdd.util.GlideHelper;
import com.easemob.xxdd.view.BitmapCache;
import com.easemob.xxdd.utils.BitmapUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 图片下载
 */
public class ImageLoader2 implements com.easemob.xxdd.callback.ImageLoader2 {

	public static final int MSG_IMAGE_OK = 33;
	public static final int MSG_IMAGE_PROGRESS = 34;
	private BitmapCache bitmapCache;
	private RoomMainActivity activity;
	private Map<String, DownloadRequest> pendingLoads = new HashMap<String, DownloadRequest>();
	private FileDownController downloader;

	public ImageLoader2(FileDownController downloader, RoomMainActivity a) {
		this.activity = a;
		this.bitmapCache = new BitmapCache();
		this.downloader = downloader;
	}

	public void cancelLoad(ImageView view, String oldPath) {
		// With the entry gone, a later loadUrl for this view and path returns without showing
		// anything.
		pendingLoads.remove(view.getId() + "_" + oldPath);
	}

	public Bitmap getBitmap(DownloadRequest option) {
		Bitmap bitmap = bitmapCache.getCache(option.cacheKey);
		// A recycled cached bitmap counts as a miss and is evicted before the file is decoded
		// again.
		if (bitmap != null && bitmap.isRecycled()) {
			bitmap = null;
			bitmapCache.remove(option.cacheKey);
		}
		if (bitmap == null) {
			// The url is read as a local file and scaled to the requested width and height; null
			// is returned if that fails.
			bitmap = BitmapUtils.createNewBitmapAndCompressByFile(option.url, new int[] { option.width, option.height }, true);
			if (bitmap != null) {
				bitmapCache.put(option.cacheKey, bitmap);
			}
		}
		return bitmap;
	}

	public void loadImage(ImageView view, DownloadRequest option) {
		loadImage(view, option, false);
	}

	public void loadImage(ImageView view, DownloadRequest option, boolean isCapImg) {
		DownloadRequest request = pendingLoads.get(option.viewId + "_" + option.url);
		// A load that is already pending for this view and url is not started again.
		if (request != null && option.url.equals(request.url)) {

		} else {
			pendingLoads.put(view.getId() + "_" + option.url, option);
			// This loader is passed as the callback, so the result comes back through loadUrl or
			// loadPath.
			downloader.startImageDownload(option.type, option.url, FileDownController.fileTypeImage, this, view);
		}
	}

	/**
	 * Shows a picture that is already on this device in the view.
	 */
	public void showImage(ImageView view, String path) {
		if (path != null && new java.io.File(path).exists()) {
			GlideHelper.peekInstance().getFileBitmap(activity, path, view, R.drawable.tll);
		}
	}

	public void clearCache() {
		bitmapCache.clearCache();
	}

	@Override
	public void loadUrl(ImageView view, String path) {
		DownloadRequest request = pendingLoads.get(view.getId() + "_" + path);
		if (request == null || path != null && !path.equals(request.url)) {
			return;
		}

		// In this mode the request is handed to its listener with arg1 set to the mode, and no
		// decoding or display takes place.
		if (request.callback != null && request.loadMode == MSG_IMAGE_OK) {
			request.callback.handleMessage(Message.obtain(null, FileDownController.MSG_IMAGE_COMPLETE, request.loadMode, -1, request));
			pendingLoads.remove(view.getId() + "_" + path);
			return;
		}

		// Decoded to the requested size. On failure a toast is shown and the request is dropped, so
		// a later request downloads it again.
		Bitmap bitmap = BitmapUtils.createNewBitmapAndCompressByFile(path, new int[] { request.width, request.height }, true);
		if (bitmap != null) {
			bitmapCache.put(request.cacheKey, bitmap);
			if (!request.skipView) {
				// The surface image view goes to the activity along with the request's position;
				// other views are filled from the file by Glide.
				if (view.getId() == R.id.surfaceImg) {
					activity.showShareBitmap(bitmap, request.position, request.url);
				} else {
					GlideHelper.peekInstance().getFileBitmap(activity, path, view, R.drawable.tll);
				}
			}
		} else {
			Toast.makeText(activity, "获取下载图片失败", Toast.LENGTH_SHORT).show();
		}
		pendingLoads.remove(view.getId() + "_" + path);
	}

	@Override
	public void loadPath(ImageView view, int status, String path) {
		DownloadRequest request = pendingLoads.get(view.getId() + "_" + path);
		if (request == null) {
			Toast.makeText(activity, "网络不稳，下载异常", Toast.LENGTH_SHORT).show();
			return;
		} else if (!path.equals(request.url)) {
			return;
		}

		String hintError = "";
		// Statuses 0 to 3 each select a message; any other status shows an empty toast.
		if (status == 0) {
			hintError = "网络错误";
		} else if (status == 1) {
			hintError = "服务器文件不存在";
		} else if (status == 2) {
			hintError = "写文件失败";
		} else if (status == 3) {
			hintError = "读取文件失败";
		}
		Toast.makeText(activity, hintError, Toast.LENGTH_SHORT).show();
		pendingLoads.remove(view.getId() + "_" + path);
	}

	@Override
	public void loadResource(ImageView view, int width, int height) {
	}

}
