/*
 * Single-image picker for support-library hosts that returns the chosen path through an
 * ImageReturnPath callback set with setImageReturnPath, instead of a particular activity. onAttach
 * chooses 5 or 3 grid columns from the requested orientation, onCreateView builds the grid and
 * starts GetAllImage with this fragment and its activity, and the photo list arrives in
 * setImageData. onItemClick keeps at most one photo selected through oldItem and item. OK checks
 * that the file exists and hands its path to the callback; the back button does nothing here.
 * Loader and cache cleanup happen in onDestroyView.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.image.select.GetAllImage;
import com.easemob.xxdd.image.select.GlideImageLoader;
import com.easemob.xxdd.image.select.PhotoInfo;
import com.easemob.xxdd.image.select.PhotoInfoAdapter;
import com.easemob.xxdd.interfacelist.ImageDataList;
import com.easemob.xxdd.interfacelist.ImageReturnPath;
import com.easemob.xxdd.model.data.AlbumFileData;
import com.easemob.xxdd.util.ToastUtils;

import java.io.File;
import java.util.List;

/**
 * 选择图片
 */

public class PictureSelectFragmentV4 extends BaseOprationFragmentV4 implements AdapterView.OnItemClickListener, View.OnClickListener, ImageDataList {

    private GridView gv;
    /**
     * Grid column count, set in onAttach and shared with the adapter.
     */
    private int num;
    /**
     * Position of the selected photo, -1 while nothing is selected.
     */
    private int oldItem = -1;
    private PhotoInfoAdapter photoInfoAdapter;
    private Activity mActivity;
    /**
     * Selected photo; null exactly when oldItem is -1.
     */
    private PhotoInfo item;
    private GetAllImage getAllImage;

    @Override
    protected FragmentManager getAvailFragmentManager() {
        // Nested fragments go through this fragment's child manager.
        return getChildFragmentManager();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Reports touches as not handled.
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        // Only an explicit landscape request gives 5 columns; anything else, including sensor
        // orientations, gives 3.
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            num = 5;
        } else {
            num = 3;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.picture_dialog_layout, null);
        v.findViewById(R.id.picture_dialog_ok).setOnClickListener(this);
        v.findViewById(R.id.picture_dialog_back).setOnClickListener(this);
        gv = (GridView) v.findViewById(R.id.picture_dialog_gv);
        gv.setNumColumns(num);
        photoInfoAdapter = new PhotoInfoAdapter(inflater, mActivity);
        photoInfoAdapter.setNum(num);
        gv.setAdapter(photoInfoAdapter);
        gv.setOnItemClickListener(this);
        // Unlike the non-V4 picker, the activity is passed as the second argument; initPhoto must
        // run before startPhoto.
        getAllImage = new GetAllImage(this, mActivity);
        getAllImage.initPhoto();
        getAllImage.startPhoto();
        return v;
    }

    /**
     * Receiver of the chosen path; while null, OK only shows a toast.
     */
    ImageReturnPath mImageReturn;

    /**
     * Must be set before the user taps OK for the path to go anywhere.
     */
    public void setImageReturnPath(ImageReturnPath mImageReturnPath) {
        mImageReturn = mImageReturnPath;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.picture_dialog_ok:
                if (item != null) {
                    File file = new File(item.path);
                    // The file is checked at confirm time, since it may have disappeared after the
                    // list was loaded.
                    if (file.exists()) {
                        if (mImageReturn != null) {
                            // Hands over the path; this fragment does not close itself afterwards.
                            mImageReturn.imagePath(item.path);
                        } else {
                            ToastUtils.getToastUtils().showToast(mActivity, "图片返回给谁？？？");
                        }
                    } else {
                        ToastUtils.getToastUtils().showToast(mActivity, "图片已损毁或不存在，请重新选择");
                    }
                } else {
                    ToastUtils.getToastUtils().showToast(mActivity, "请确认已选择图片");
                }
                break;
            // No action here; closing the picker is left to whoever shows it.
            case R.id.picture_dialog_back:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggle trace: with nothing selected, tapping 2 selects 2; tapping 5 clears 2 and selects
        // 5; tapping 5 again clears it and resets oldItem to -1 and item to null.
        if (oldItem == -1) {
            oldItem = position;
            item = photoInfoAdapter.getItem(position);
            item.isSelect = true;
            photoInfoAdapter.notifyDataSetChanged();
        } else {
            if (oldItem != position) {
                photoInfoAdapter.getItem(oldItem).isSelect = false;
                oldItem = position;
                item = photoInfoAdapter.getItem(position);
                item.isSelect = true;
                photoInfoAdapter.notifyDataSetChanged();
            } else {
                photoInfoAdapter.getItem(oldItem).isSelect = false;
                oldItem = -1;
                item = null;
                photoInfoAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setImageData(List<PhotoInfo> list) {
        // Loaded photos replace the adapter's current list.
        if (photoInfoAdapter != null) {
            photoInfoAdapter.setDataList(list);
        }
        photoInfoAdapter.notifyDataSetChanged();
    }

    @Override
    public void setImageFilesData(List<AlbumFileData> list) {

    }


    /**
     * Cleanup is tied to the view, so each rebuilt view starts a fresh GetAllImage and the old one
     * is stopped here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getAllImage.onDestroy();
        // Frees Glide's in-memory bitmaps for the activity after the loader stops.
        GlideImageLoader.getGlideImage().clearMemoryCache(mActivity);
        System.gc();
    }
}
