/*
 * Stands in for the device's media provider in Robolectric tests, with every row kept in one
 * in-memory SQLite files table. install registers it under MediaStore's authority; addImage sends
 * a picture's path, name, size and date added through the content resolver to insert, which adds
 * the media type, bucket and date taken that a scanner would set. query reads the same table and
 * narrows to image rows when the Uri has an images segment. getType, update and delete change
 * nothing.
 */
package com.easemob.xxdd;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;

/**
 * The device's MediaStore for tests: one files table behind the images and files Uris. Images go
 * in through ContentResolver.insert with their path and date; their bucket is their folder, as the
 * media scanner sets it.
 */
public class FakeMediaStore extends ContentProvider {
    /**
     * Opened in onCreate, which has to run before query or insert; it is in memory only, so each
     * provider instance starts with an empty table.
     */
    private SQLiteDatabase db;

    public static void install() {
        // Call this before any resolver call on a MediaStore Uri, or the resolver has no provider
        // for that authority.
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    /** Puts a picture file into MediaStore the way the scanner would. */
    public static Uri addImage(Context context, File file, long dateAdded) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        // File.length() gives 0 for a file that does not exist, so such a row is stored with size
        // 0.
        values.put(MediaStore.Images.Media.SIZE, file.length());
        // In seconds, as MediaStore stores DATE_ADDED; insert derives the millisecond datetaken
        // from it.
        values.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Override
    public boolean onCreate() {
        // A null path makes SQLite open a private in-memory database.
        db = SQLiteDatabase.create(null);
        // Column names match the MediaStore constants, so callers' projections, selections and
        // sort orders written with those constants work against this table.
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
                + " mime_type TEXT, _size INTEGER, date_added INTEGER, datetaken INTEGER, duration INTEGER,"
                + " media_type INTEGER, bucket_id TEXT, bucket_display_name TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("files");
        // The images Uri has an images segment and sees only image rows; the files Uri has none
        // and sees every row.
        if (uri.getPathSegments().contains("images")) {
            // SQLiteQueryBuilder ANDs this with the caller's selection.
            qb.appendWhere("media_type=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        }
        return qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // DATA has to hold a path that has a parent folder; the folder becomes the bucket.
        File folder = new File(values.getAsString(MediaStore.Images.Media.DATA)).getParentFile();
        values.put("media_type", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        // The bucket id is the decimal hash of the lowercased folder path, so paths that differ
        // only in letter case share one bucket.
        values.put("bucket_id", String.valueOf(folder.getPath().toLowerCase().hashCode()));
        values.put("bucket_display_name", folder.getName());
        // DATE_ADDED has to be present: 1000 seconds becomes a datetaken of 1000000 milliseconds.
        values.put("datetaken", values.getAsLong(MediaStore.Images.Media.DATE_ADDED) * 1000);
        // db.insert returns the new row id, which is appended to the caller's Uri; row 3 inserted
        // through the images Uri comes back as that Uri ending in /3.
        return ContentUris.withAppendedId(uri, db.insert("files", null, values));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Delete and update report zero rows changed.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
