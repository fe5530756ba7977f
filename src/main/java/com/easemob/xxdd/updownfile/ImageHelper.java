/*
 * Fetches images for views through DownController and decides what to do with each finished file.
 * downIamge registers an ImageHelperData under the key view id plus "_" plus path, then starts a
 * download with this object as callback. ImageCallBack and ImageDownError look the entry up by the
 * same key, act on it and remove it. A finished image is either handed to the data's own callBack
 * for sharing, or decoded to the requested size, cached in bitmapCache under thisId and shown.
 * getBitmap reads the same cache on demand.
 */
package com.easemob.xxdd.updownfile;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.RoomMainActivity;
import com.easemob.xxdd.interfacelist.DownLoadImageCallBack;
import com.easemob.xxdd.util.GlideHelper;
import com.easemob.xxdd.util.ToastUtils;
import com.easemob.xxdd.view.BitmapCache;
import com.easemob.xxdd.utils.BitmapUtils;

import java.util.HashMap;
import java.util.Map;

//找个类帮助完成下载图片，并完成下载图片后对图片的一些处理
public class ImageHelper implements DownLoadImageCallBack {

    private static final String TAG = "ImageHelper";

    /**
     * Pending requests keyed as "<viewId>_<path>"; an entry lives from downIamge until its result
     * callback removes it.
     */
    private Map<String, ImageHelperData> array = new HashMap<>();
    private BitmapCache bitmapCache;
    private RoomMainActivity con;
    private DownController downImage;

    public static final int IMAGE_FOR_SHARE = 33;
    public static final int IMAGE_FOR_ZOOM_IN = 34;

    public ImageHelper(DownController d, RoomMainActivity con) {
        this.con = con;
        bitmapCache = new BitmapCache();
        downImage = d;
    }

    public void remove(ImageView view, String path) {
        array.remove(view.getId() + "_" + path);
    }

    public Bitmap getBitmap(ImageHelperData h) {

        Bitmap b1 = bitmapCache.getCache(h.thisId);

        // A recycled bitmap cannot be drawn, so it is evicted and the request is treated as a
        // miss.
        if (b1 != null && b1.isRecycled()) {
            b1 = null;
            bitmapCache.remove(h.thisId);
        }

        if (b1 == null) {
            // Decodes from h.path at h.width by h.height; a null result is not cached and is
            // returned as null.
            b1 = BitmapUtils.createNewBitmapAndCompressByFile(h.path, new int[]{h.width, h.height}, true);
            if (b1 != null) {
                bitmapCache.put(h.thisId, b1);
            }
        }
        return b1;
    }

    public void downIamge(ImageView view, ImageHelperData h) {
        downIamge(view, h, false);
    }

    //只需要改变缓存中图片的引用就可以改变图片了
    public void downIamge(ImageView view, ImageHelperData h, boolean isScrollChange) {
        ImageHelperData help = array.get(view.getId() + "_" + h.path);
        // A request already pending for the same view and path is not started again, and the new
        // data object is discarded.
        if (help != null && h.path.equals(help.path)) {
            Log.e(TAG, h.id + "_" + h.path);
            return;
        }
        array.put(view.getId() + "_" + h.path, h);
        downImage.CreatFileDownLoadUnit(h.dstUserId, h.path, DownController.FILE_TYPE_IMAGE, this, view);
    }

    public void onDestroy() {
        bitmapCache.clearCache();
    }

    @Override
    public void ImageCallBack(ImageView im, String path) {
        //返回参数为本地文件夹中的路径，到时需要转为线上文件
        ImageHelperData i = array.get(im.getId() + "_" + path);
        if (i == null || (path != null && !path.equals(i.path))) {
            return;
        }
        // Share requests skip decoding: the listener gets DOWN_LOAD_IMAGE_SUCCESS with arg1 the
        // use code and the data as obj.
        if (i.callBack != null && i.use == IMAGE_FOR_SHARE) {
            //回调到指定的地方去
            i.callBack.handleMessage(Message.obtain(null, DownController.DOWN_LOAD_IMAGE_SUCCESS, i.use, -1, i));
            array.remove(im.getId() + "_" + path);
            return;
        }

        Bitmap b = BitmapUtils.createNewBitmapAndCompressByFile(
                path, new int[]{i.width, i.height}, true);

        if (b == null) {
            ToastUtils.getToastUtils().showToast(con, "获取下载图片失败");
            array.remove(im.getId() + "_" + path);
            return;
        }

        bitmapCache.put(i.thisId, b);
        // When isChange is set, the bitmap is only cached, not shown. sub_imageview hands the
        // bitmap to the activity with its rotation; any other view is loaded from the file through
        // GlideHelper.
        if (!i.isChange) {
            if (im.getId() == R.id.sub_imageview) {
                //这里还要消除就旧的bitmap
                con.setScollViewBitmap(b, i.curRotateAngle, i.path);
            } else {
                GlideHelper.peekInstance().getFileBitmap(con, path, im, 0);
            }
        }
        array.remove(im.getId() + "_" + path);

    }

    @Override
    public void ImageDownProgrss(ImageView im, int current, int total) {

    }

    @Override
    public void ImageDownError(ImageView im, int err, String path) {
        ImageHelperData i = array.get(im.getId() + "_" + path);
        if (i != null) {
            if (path.equals(i.path)) {
                String e = "";
                // Codes 0 to 3 pick a message; for any other code e stays the empty string and
                // that is what the toast shows.
                if (err == 0) {
                    e = "网络错误";
                } else if (err == 1) {
                    e = "此文件不在，可能被删除或者被移动到其它位置";
                } else if (err == 2) {
                    e = "写文件失败";
                } else if (err == 3) {
                    e = "读取文件失败";
                }
                ToastUtils.getToastUtils().showToast(con, e);
                array.remove(im.getId() + "_" + path);
            }
        } else {
            // With no pending entry for this view and path a generic message is shown; an entry
            // whose path differs is left in place.
            ToastUtils.getToastUtils().showToast(con, "网络不稳，下载异常");
        }
    }
}
