/*
 * Opens the camera as soon as the fragment is first created and waits for its result. A picture
 * taken is handed as a file path to the fragment tagged UpdataUserImageFragment.TAG when that
 * fragment implements ImageReturnPath. A cancelled shot, or a missing receiver, removes this
 * fragment instead.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;

import com.desmond.squarecamera.CameraActivity;
import com.easemob.xxdd.interfacelist.ImageReturnPath;

/**
 * 拍照：打开相机，拍到的图片路径交给 UpdataUserImageFragment（ImageReturnPath），由它上传；
 * 取消时移除自己。
 */
public class CameraFragment extends BaseOprationFragmentV4 {
    /**
     * Request code that ties the camera activity's result back to this fragment.
     */
    private static final int REQUEST_CAMERA = 1;

    @Override
    protected FragmentManager getAvailFragmentManager() {
        // The manager this fragment was added to, the same one searched for the receiver in
        // onActivityResult.
        return getFragmentManager();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated after a configuration change, the fragment still waits for the same result.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(mActivity, CameraActivity.class), REQUEST_CAMERA);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are left alone.
        if (requestCode == REQUEST_CAMERA) {
            Fragment screen = getFragmentManager().findFragmentByTag(UpdataUserImageFragment.TAG);
            // On success this fragment is not removed here; its removal is left to the receiving
            // fragment.
            if (resultCode == Activity.RESULT_OK && screen instanceof ImageReturnPath) {
                ((ImageReturnPath) screen).imagePath(data.getData().getPath());
            } else {
                // Covers both a cancelled camera and a result with no fitting receiver, so the
                // fragment never lingers with nothing to wait for.
                remove(this);
            }
        }
    }
}
