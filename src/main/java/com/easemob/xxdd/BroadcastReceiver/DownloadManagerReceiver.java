/*
 * Listens for the system DownloadManager's completion broadcast and forwards the finished
 * download's id to ServiceManager as a DOWNLOAD_FINSH message, so handlers registered there can
 * react to the completed file.
 */
package com.easemob.xxdd.BroadcastReceiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.easemob.xxdd.config.ServiceManager;
import com.easemob.xxdd.model.data.IDataOperation;

public class DownloadManagerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // 下载完成后将下载id分发出去
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            System.out.println("下载完成");
            // Defaults to -1 when the broadcast carries no download id, so handlers of the message
            // must treat -1 as no download.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            // The id reaches handlers as a boxed Long in msg.obj.
            ServiceManager.getInstance().dispatchMessage(
                    Message.obtain(null, IDataOperation.DOWNLOAD_FINSH, id));
            System.out.println("id: " + id);
        }
    }
}
