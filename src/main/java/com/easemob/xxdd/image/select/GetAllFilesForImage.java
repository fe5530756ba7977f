/*
 * Loads, through a LoaderManager, one row per image album (MediaStore bucket) with a sample file
 * path and an image count. It passes the resulting list to the ImageDataList callback. initPhoto
 * must run before startPhoto, because startPhoto hands the callback object it builds to the
 * loader. The Activity or Fragment given to the constructor supplies the LoaderManager.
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
import com.easemob.xxdd.model.data.AlbumFileData;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 扫描文件数据
 */

public class GetAllFilesForImage {
    private static final String COLUMN_BUCKET_ID = "bucket_id";
    public static final String COLUMN_COUNT = "count";
    private static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");

    /**
     * The resolver wraps the selection in parentheses, so the closing parenthesis before GROUP BY
     * turns it into a WHERE clause followed by GROUP BY (bucket_id). That grouping yields one row
     * per album.
     */
    private static final String SELECTION = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
            + " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
            + ") AND " + MediaStore.MediaColumns.SIZE + ">0) GROUP BY (" + COLUMN_BUCKET_ID;

    private static final String BUCKET_ORDER_BY = "datetaken DESC";

    /**
     * Loader id that onCreateLoader checks before building the query.
     */
    private static final int LOADER_FILES = 2;

    private static final String[] SELECTION_ARGS = {String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)
    };


    private ImageDataList in;
    private LoaderManager mLoader;
    private Activity mActivity;
    /**
     * Set to true after a non-empty load and not read in this class.
     */
    private boolean hasFolderScan = false;//判断文件夹是否已经扫描过一次
    private LoaderManager.LoaderCallbacks<Cursor> mLoaderCallback;
    private Fragment mFragment;

    private List<AlbumFileData> folderInfoList = new ArrayList<>();//文件夹数据列表

    public GetAllFilesForImage(ImageDataList in, Activity activity) {
        this.in = in;
        mActivity = activity;
    }

    public GetAllFilesForImage(ImageDataList in, Fragment fragment) {
        this.in = in;
        mFragment = fragment;
    }

    public void startPhoto() {
        if (mFragment != null) {
            mLoader = mFragment.getLoaderManager();
        } else if (mActivity != null) {
            mLoader = mActivity.getLoaderManager();
        }
        // restartLoader drops any earlier loader with this id and runs the query again;
        // mLoaderCallback is null unless initPhoto ran first.
        mLoader.restartLoader(LOADER_FILES, null, mLoaderCallback);
    }

    //初始化加载器
    public void initPhoto() {
        mLoaderCallback = new LoaderManager.LoaderCallbacks<Cursor>() {

            // COUNT(*) AS count returns the number of grouped rows per bucket, and DATA is one
            // file path taken from that group.
            private final String[] PROJECTION = {
                    MediaStore.Files.FileColumns._ID, COLUMN_BUCKET_ID,
                    MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.DATA,
                    "COUNT(*) AS " + COLUMN_COUNT
            };




            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                if (id == LOADER_FILES) {  //按文件夹分组加载图片
                    CursorLoader ld = new CursorLoader(PublicApplication.appContext, QUERY_URI, PROJECTION, SELECTION,
                            SELECTION_ARGS, BUCKET_ORDER_BY);
                    return ld;
                }
                // Any other loader id gets no loader.
                return null;
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                // An empty or null cursor leaves the earlier list and callback untouched.
                if (data != null && data.getCount() > 0) {
                    List<AlbumFileData> tmp = new ArrayList<>();

                    data.moveToFirst();
                    do {

                        AlbumFileData fileData = new AlbumFileData(
                                data.getString(data.getColumnIndex(COLUMN_BUCKET_ID)),
                                data.getString(data.getColumnIndex(MediaStore.Files.FileColumns.DATA)),
                                data.getString(data.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME)),
                                data.getLong(data.getColumnIndex(COLUMN_COUNT))
                        );
                        tmp.add(fileData);
                    } while (data.moveToNext());
                    // Replaces the list contents in place, so a list reference handed out earlier
                    // sees the new albums.
                    folderInfoList.clear();
                    folderInfoList.addAll(tmp);
                    if (in != null) {
                        in.setImageFilesData(folderInfoList);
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
        // Only empties the album list; the loader and callback are left as they are.
        folderInfoList.clear();
    }
}
