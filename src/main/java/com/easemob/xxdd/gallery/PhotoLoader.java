/*
 * Starts a MediaStore image query through the fragment's LoaderManager and keeps its results:
 * PhotoLoaderCallbacks fills photos, groups them into folders on the first finished load, and
 * passes the photos to the ListCallback. reset empties both lists.
 */
package com.easemob.xxdd.gallery;

import android.app.Fragment;
import android.app.LoaderManager;
import android.database.Cursor;

import com.easemob.xxdd.callback.ListCallback;

import java.util.ArrayList;
import java.util.List;

public class PhotoLoader {
    private static final int ALL_PHOTOS_LOADER_ID = 0;
    private static final int FOLDER_LOADER_ID = 1;

    private Fragment fragment;
    private LoaderManager.LoaderCallbacks<Cursor> callbacks;
    private LoaderManager loaderManager;
    /**
     * Set by the callbacks after the first non-empty load; later loads refill photos but leave
     * folders as they are.
     */
    boolean loaded = false;
    List<FolderInfo> folders = new ArrayList<>();
    List<PhotoInfo> photos = new ArrayList<>();

    ListCallback listener;

    public PhotoLoader(ListCallback listener, Fragment fragment) {
        this.listener = listener;
        this.fragment = fragment;
    }


    public void startLoading() {
        callbacks = new PhotoLoaderCallbacks(this);
        loaderManager = fragment.getLoaderManager();
        // restartLoader drops any earlier loader with this id, so each call runs the query anew.
        loaderManager.restartLoader(ALL_PHOTOS_LOADER_ID, null, callbacks);
    }

    public void reset(){
        folders.clear();
        photos.clear();
    }

}
