/*
 * Downloads an update APK through the system DownloadManager and opens the package installer once
 * it finishes. startDownload enqueues one request at a time and remembers its id and target path.
 * handleMessage must later receive a DOWNLOAD_FINSH message carrying a finished download's id. It
 * then queries DownloadManager for that row and installs the file if the download succeeded. The
 * downloading flag and the id and path fields are the state shared between the two calls.
 */
package com.easemob.xxdd.config;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.widget.Toast;

import com.easemob.xxdd.BroadcastReceiver.DownloadManagerReceiver;
import com.easemob.xxdd.callback.MessageHandler;
import com.easemob.xxdd.model.data.IDataOperation;
import com.easemob.xxdd.model.data.UpdataData;

import java.io.File;

public class DownloadHelper extends ListenerBroadcaster implements MessageHandler {

    private String downloadPath;
    private boolean downloading = false;
    private long downloadId;
    private DownloadManagerReceiver downloadReceiver;
    private DownloadManager downloadManager;
    private Context context;

    public DownloadHelper(Context context) {
        this.context = context;
    }

    /**
     * Synchronized, so two quick calls cannot both pass the downloading check. A call made while a
     * download is pending only shows a toast.
     */
    public synchronized void startDownload(UpdataData updataData) {
        if (downloading) {
            Toast.makeText(context, "正在下载稍安勿躁", Toast.LENGTH_SHORT).show();
        } else {
            downloadReceiver = new DownloadManagerReceiver();
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(
                    Uri.parse(updataData.versionPath));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setTitle("正在下载更新");
            request.setDescription("检查到有新的版本，正在更新中");
            // The millisecond timestamp prefix gives each attempt its own file name under the
            // external storage root.
            downloadPath = Environment.getExternalStorageDirectory() + "/" + System.currentTimeMillis() + "xx.apk";
            request.setDestinationUri(Uri.fromFile(new File(downloadPath)));
            // 请求下载
            downloadId = downloadManager.enqueue(request);
            // Cleared only in handleMessage, so every further startDownload is refused until a
            // matching finish message arrives.
            downloading = true;
        }
    }

    /**
     * 执行安装
     */
    private void installApk(String fileDir) {
        if (fileDir != null) {
            // Builds a file URI from the absolute path and asks the system to view it as an APK.
            // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity.
            Uri uri = Uri.parse("file://" + fileDir);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case IDataOperation.DOWNLOAD_FINSH:
                // msg.obj must hold a non-null Long download id.
                Long id = (Long) msg.obj;
                // Messages for other downloads, or ones arriving before any startDownload, are
                // ignored.
                if (downloadId == id && downloadManager != null) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    Cursor cur = downloadManager.query(query);
                    // With no row for this id, the cursor is closed and the flag stays set.
                    if (!cur.moveToFirst()) {
                        cur.close();
                        break;
                    }
                    int status = cur.getInt(cur
                            .getColumnIndex(DownloadManager.COLUMN_STATUS));
                    String local_dir = cur.getString(cur
                            .getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                    cur.getLong(cur.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    cur.getLong(cur.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    cur.close();
                    // The flag is released when the reported file is the target path or no local
                    // name is reported. This happens whatever the status, so a failed download can
                    // be retried.
                    if (local_dir == null || local_dir.equals(downloadPath)) {
                        downloading = false;
                    }
                    // Only a successful status installs; any other status just ends the wait.
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        if (local_dir == null || local_dir.equals(downloadPath)) {
                            installApk(downloadPath);
                        }
                    }
                }
                break;
            default:
                return false;
        }
        // Every path returns false, including a handled DOWNLOAD_FINSH.
        return false;
    }
}
