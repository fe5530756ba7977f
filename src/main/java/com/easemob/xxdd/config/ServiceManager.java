/*
 * Lazily created single instance that owns the download, course-refresh and room-polling modules.
 * It offers add and remove methods for each module's listeners. An update download starts through
 * startUpdate and finishes only when the download-complete Message is passed to dispatchMessage.
 * It also reports whether the device counts as a tablet.
 */
package com.easemob.xxdd.config;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Message;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.callback.MessageHandler;
import com.easemob.xxdd.model.data.UpdataData;

public class ServiceManager {

    public static ServiceManager instance;

    private DownloadHelper downloadHelper;
    private RefreshNotifier refresher;
    private RoomPoller roomPoller;

    public ServiceManager() {
        // PublicApplication.appContext must be set before the first getInstance call. The download
        // module keeps it for toasts, system services and starting the installer.
        downloadHelper = new DownloadHelper(PublicApplication.appContext);
        refresher = new RefreshNotifier();
        roomPoller = new RoomPoller();
    }

    /**
     * 获取单例
     */
    public static ServiceManager getInstance() {
        if (instance == null) {
            instance = new ServiceManager();
        }
        return instance;
    }

    public void release() {

    }

    public void startUpdate(UpdataData updataData) {
        downloadHelper.startDownload(updataData);
    }

    public boolean isHoneycombOrLater() {
        // HONEYCOMB is API level 11.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB);
    }

    public boolean isLargeScreen(Context context) {
        // Masks out the size bits of screenLayout. LARGE and XLARGE pass, while a normal phone
        // layout fails.
        return ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    public boolean isTablet(Context context) {
        // Both checks must hold, so a large screen below API 11 is not counted as a tablet.
        return isHoneycombOrLater() && isLargeScreen(context);
    }

    //--------------------下载模块--------------------
    public void addDownloadListener(MessageHandler listener) {
        downloadHelper.addListener(listener);
    }

    public void removeDownloadListener(MessageHandler listener) {
        downloadHelper.removeListener(listener);
    }

    //--------------------课程更新模块--------------------
    public void addRefreshListener(MessageHandler listener) {
        refresher.addListener(listener);
    }

    public void removeRefreshListener(MessageHandler listener) {
        refresher.removeListener(listener);
    }

    //--------------------房间更新模块--------------------
    public void addRoomListener(MessageHandler listener) {
        roomPoller.addListener(listener);
    }

    public void removeRoomListener(MessageHandler listener) {
        roomPoller.removeListener(listener);
    }

    /**
     * 交给下载模块处理Message
     */
    public void dispatchMessage(Message msg) {
        // Only the download module sees these messages, and it ignores any other than
        // DOWNLOAD_FINSH.
        downloadHelper.handleMessage(msg);
    }

    /**
     * 通知刷新
     */
    public synchronized void refreshRooms() {
        // The notifier sends 0x100001 to each refresh listener on the calling thread.
        refresher.requestRefresh();
    }

    /**
     * 开启房间轮询
     */
    public void startPolling(String userId) {
        // The user id becomes the poller's roomId, and the joined rooms are loaded at once on the
        // calling thread.
        roomPoller.setRoomId(userId);
    }

    /**
     * 清除房间轮询
     */
    public void stopPolling() {
        roomPoller.clearPolling();
    }
}
