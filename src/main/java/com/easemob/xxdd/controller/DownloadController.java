/*
 * Downloads an update APK through the system DownloadManager and opens the package installer when
 * the download it queued completes. startDownload enqueues one request at a time, saves to a
 * timestamped file on external storage, and remembers the download id and path. A DOWNLOAD_FINSH
 * message carrying a download id then arrives through handleMessage. If the id matches, the row is
 * queried and the busy flag cleared; a successful download then launches an install intent for the
 * saved file.
 */
package com.easemob.xxdd.controller;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;

import com.easemob.xxdd.BroadcastReceiver.DownloadManagerReceiver;
import com.easemob.xxdd.interfacelist.IViewController;
import com.easemob.xxdd.model.data.IDataOperation;
import com.easemob.xxdd.model.data.UpdataData;
import com.easemob.xxdd.util.ToastUtils;

import java.io.File;

public class DownloadController extends SimpleNotifier implements IViewController {

    private Context context;
    private DownloadManagerReceiver receiver;
    private DownloadManager systemService;
    /**
     * Id returned by enqueue; completion messages for any other id are ignored.
     */
    private long enqueue;
    /**
     * Blocks a second startDownload until handleMessage sees the matching completion.
     */
    private boolean donwloading = false;
    private String savePath;

    public DownloadController(Context context) {
        this.context = context;
    }


    /**
     * Synchronized so two callers cannot both pass the busy check before the flag is set.
     */
    public synchronized void startDownload(UpdataData data){
        if(donwloading){
            ToastUtils.getToastUtils().showToast(context, "正在下载稍安勿躁");
            return;
        }
        receiver = new DownloadManagerReceiver();
        systemService = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(data.versionPath));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle("正在下载更新");
        request.setDescription("检查到有新的版本，正在更新中");
        // The millisecond prefix gives each attempt a fresh file name in the external storage
        // root.
        savePath = Environment.getExternalStorageDirectory() + "/" + System.currentTimeMillis() + "xx.apk";
        request.setDestinationUri(Uri.fromFile(new File(savePath)));
        enqueue = systemService.enqueue(request);
        donwloading = true;
    }


    /**
     * A null path does nothing. FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a
     * non-activity context such as the application context.
     */
    private void startSave(String destDir) {
        if (destDir != null) {
            Uri uri = Uri.parse("file://" + destDir);
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch(msg.what){
            case IDataOperation.DOWNLOAD_FINSH:
                // msg.obj must be a Long download id.
                Long dataid = (Long) msg.obj;
                // systemService stays null until the first startDownload, so completions before
                // that are ignored.
                if (enqueue == dataid && systemService != null) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(enqueue);
                    Cursor cursor = systemService.query(query);
                    // If there is no row for the id, it returns false without clearing the busy
                    // flag.
                    if (cursor.moveToFirst()){
                        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        String filename = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                        cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        cursor.close();
                        // A null local filename, or one equal to savePath, counts as this
                        // controller's download and frees it for a new one, whatever the status.
                        if(filename == null || filename.equals(savePath)){
                            donwloading = false;
                        }
                        // Only a successful status opens the installer; a failed one just clears
                        // the flag above.
                        if(status == DownloadManager.STATUS_SUCCESSFUL && (filename == null || filename.equals(savePath))){
                            startSave(savePath);
                        }
                    }else{
                        cursor.close();
                        return false;
                    }
                }

                break;
        }
        // Returns false on every path, so the message is never reported as consumed.
        return false;
    }
}
