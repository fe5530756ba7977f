/*
 * Loads images from MediaStore through a LoaderManager into PhotoInfo lists and passes them to
 * ImageDataList.setImageData. LOADER_ALL loads every image, newest added first. LOADER_CATEGORY
 * loads the images whose path contains the "path" value from the given Bundle. During the first
 * non-empty load, it also groups photos by parent directory into folderInfoList. initPhoto must
 * run before either startPhoto, which hands its callback to the loader.
 */
package com.easemob.xxdd.image.select;

import android.app.Activity;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.interfacelist.ImageDataList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GetAllImage {
    private static final int LOADER_ALL = 0;
    private static final int LOADER_CATEGORY = 1;
    private static final Uri QUERY_URI =  MediaStore.Files.getContentUri("external");
    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE,
            MediaStore.Files.FileColumns.DURATION
    };
    private ImageDataList in;
    private LoaderManager mLoader;
    private Activity mActivity;
    private boolean hasFolderScan = false;//判断文件夹是否已经扫描过一次
    private LoaderManager.LoaderCallbacks<Cursor> mLoaderCallback;
    private static final String ORDER_BY = "datetaken DESC";
    private Fragment mFragment;

    private List<FolderInfo> folderInfoList = new ArrayList<>();//文件夹数据列表
    private List<PhotoInfo> photoInfoList = new ArrayList<>();

    public GetAllImage(ImageDataList in, Activity activity) {
        this.in = in;
        mActivity = activity;
    }

    public GetAllImage(ImageDataList in, Fragment fragment) {
        this.in = in;
        mFragment = fragment;
    }

    public void startPhoto() {
        if (mFragment != null) {
            mLoader = mFragment.getLoaderManager();
        } else if (mActivity != null) {
            mLoader = mActivity.getLoaderManager();
        }
        LoaderManager.enableDebugLogging(true);
        // Restarting discards any earlier LOADER_ALL result and queries again.
        mLoader.restartLoader(LOADER_ALL, null, mLoaderCallback);
    }

    /**
     * Reuses the LoaderManager from an earlier call if one exists; the bundle is read for its
     * "path" key when the loader is created.
     */
    public void startPhoto(Bundle bundle) {
        if (mLoader == null) {
            if (mFragment != null) {
                mLoader = mFragment.getLoaderManager();
            } else if (mActivity != null) {
                mLoader = mActivity.getLoaderManager();
            }
        }
        LoaderManager.enableDebugLogging(true);
        mLoader.restartLoader(LOADER_CATEGORY, bundle, mLoaderCallback);
    }

    //初始化加载器
    public void initPhoto() {
        mLoaderCallback = new LoaderManager.LoaderCallbacks<Cursor>() {

            private final String[] IMAGE_PROJECTION = {
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.DATE_ADDED,
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.ImageColumns.SIZE
            };

            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                if (id == LOADER_ALL) {  //加载所有的图片
                    CursorLoader cursorLoader = new CursorLoader(PublicApplication.appContext, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION,
                            null, null, IMAGE_PROJECTION[2] + " DESC");
                    return cursorLoader;
                } else if (id == LOADER_CATEGORY) {  //加载某一个的全部图片
                    CursorLoader cursorLoader = new CursorLoader(PublicApplication.appContext, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION,
                            IMAGE_PROJECTION[0] + " LIKE ?", new String[]{"%" + args.getString("path") + "%"},null);
                    return cursorLoader;
                }
                return null;
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                if (data != null && data.getCount() > 0) {
                    List<PhotoInfo> tmp = new ArrayList<>();

                    data.moveToFirst();
                    do {
                        // getColumnIndexOrThrow throws IllegalArgumentException if a column is
                        // missing from the cursor.
                        String path = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[0]));
                        String name = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[1]));
                        long dateTime = data.getLong(data.getColumnIndexOrThrow(IMAGE_PROJECTION[2]));
                        int size = data.getInt(data.getColumnIndexOrThrow(IMAGE_PROJECTION[4]));


                        PhotoInfo info = new PhotoInfo(path, name, dateTime);
                        tmp.add(info);
                        // Folders are built only before hasFolderScan is set at the end of the
                        // first non-empty load, so later loads, category loads included, leave
                        // folderInfoList as it is.
                        if (!hasFolderScan) {//判断路径有没有浏览
                            File parentFile = new File(path).getParentFile();
                            FolderInfo folderInfo = new FolderInfo();
                            folderInfo.name = parentFile.getName();
                            folderInfo.path = parentFile.getAbsolutePath();
                            // When the folder already exists this object is discarded, so each
                            // stored folder keeps the first photo seen in it.
                            folderInfo.photoInfo = info;

                            // contains and indexOf match through FolderInfo.equals, which decides
                            // when two directories count as the same folder.
                            if (!folderInfoList.contains(folderInfo)) {
                                List<PhotoInfo> tmpTmp = new ArrayList<>();
                                tmpTmp.add(info);

                                folderInfo.photoInfoList = tmpTmp;
                                folderInfoList.add(folderInfo);
                            } else {
                                FolderInfo tmpF = folderInfoList.get(folderInfoList.indexOf(folderInfo));
                                tmpF.photoInfoList.add(info);
                            }
                        }

                    } while (data.moveToNext());
                    // Refills the same list object in place before passing it to the callback.
                    photoInfoList.clear();
                    photoInfoList.addAll(tmp);
                    if (in != null) {
                        in.setImageData(photoInfoList);
                    }

                    hasFolderScan = true;
                }
            }



            @Override
            public void onLoaderReset(Loader<Cursor> loader) {

            }
        };

    }

    public void onDestroy() {
        folderInfoList.clear();
        photoInfoList.clear();
    }
}
