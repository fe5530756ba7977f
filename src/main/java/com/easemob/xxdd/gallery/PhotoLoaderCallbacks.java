/*
 * Runs image queries for PhotoLoader and turns each cursor into PhotoInfo objects. onCreateLoader
 * builds a CursorLoader over external images, newest first, and onLoadFinished hands the cursor to
 * loadPhotos, which writes into the owner's lists: photos is replaced on every non-empty result,
 * while folders grows only while owner.loaded is false. The owner's listener then receives the
 * owner's photos list itself.
 */
package com.easemob.xxdd.gallery;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import com.easemob.xxdd.PublicApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class PhotoLoaderCallbacks implements LoaderManager.LoaderCallbacks {
    final PhotoLoader owner;
    private final String[] projection;

    PhotoLoaderCallbacks(PhotoLoader owner) {
        this.owner = owner;
        // Column order matters: index 0 is the path, 1 the display name, 2 the date added and 4
        // the size; the queries and loadPhotos refer to columns by these indices.
        projection = new String[]{MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.ImageColumns.DATE_ADDED,
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.SIZE};
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        loadPhotos((Loader<Cursor>) loader, (Cursor) data);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {

        CursorLoader cursorLoader = null;

        // 0: all photos, 1: photos of the folder given by "path"
        if (id == 0) {
            cursorLoader = new CursorLoader(
                    PublicApplication.appContext,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
                    null, projection[2] + " DESC");
        } else if (id == 1) {
            // The path filter is a substring match, so images in subfolders of the path, or under
            // any path containing it, also match.
            cursorLoader = new CursorLoader(
                    PublicApplication.appContext,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    projection[0] + " like ?",
                    new String[]{"%" + args.getString("path") + "%"}, projection[2] + " DESC");
        }
        // Any id other than 0 or 1 yields null.
        return cursorLoader;
    }

    public void loadPhotos(Loader<Cursor> loader, Cursor cursor) {
        // A null or empty cursor changes nothing: the lists, the listener and the loaded flag stay
        // as they were.
        if (cursor != null && cursor.getCount() > 0) {


            List<PhotoInfo> photoList = new ArrayList<>();
            cursor.moveToFirst();

            do {
                // 获取图片的路径
                String path = cursor.getString(cursor
                        .getColumnIndexOrThrow(projection[0]));

                String name = cursor.getString(cursor
                        .getColumnIndexOrThrow(projection[1]));

                long time = cursor.getLong(cursor
                        .getColumnIndexOrThrow(projection[2]));

                cursor.getInt(cursor
                        .getColumnIndexOrThrow(projection[4]));

                PhotoInfo photoInfo = new PhotoInfo(path, name, time);

                photoList.add(photoInfo);

                // A new folder entry is compared with existing ones by path; the first photo seen
                // for a folder becomes its cover, which is the newest one since rows arrive sorted
                // by date descending.
                if (!owner.loaded) {
                    File folderFile = new File(path).getParentFile();
                    FolderInfo folderInfo = new FolderInfo();
                    folderInfo.name = folderFile.getName();
                    folderInfo.path = folderFile.getAbsolutePath();
                    folderInfo.photo = photoInfo;

                    if (!owner.folders.contains(folderInfo)) {
                        List<PhotoInfo> photoInfoList = new ArrayList<>();
                        photoInfoList.add(photoInfo);
                        folderInfo.photos = photoInfoList;
                        owner.folders.add(folderInfo);
                    } else {
                        FolderInfo tempFolder = owner.folders.get(owner.folders.indexOf(folderInfo));
                        tempFolder.photos.add(photoInfo);
                    }
                }


            } while (cursor.moveToNext());
            // Contents are swapped into the existing list rather than a new list assigned, so
            // anyone holding owner.photos sees the update.
            owner.photos.clear();
            owner.photos.addAll(photoList);
            if (owner.listener != null) {
                owner.listener.onList(owner.photos);
            }
            // Set only after a non-empty result, so the next finished load skips folder grouping.
            owner.loaded = true;
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }


}
