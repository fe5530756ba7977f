/*
 * Lazily created hub that builds one download controller, one room-main controller, one user-info
 * controller and one discount controller, then forwards calls to them. Views register with the
 * room-main controller to receive its update broadcast. The download controller gets completion
 * messages through DownloadController(Message). The current activity is stored here for later
 * lookup. Building the discount controller starts its two network fetches at once.
 */
package com.easemob.xxdd.controller;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Message;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.activity.BaseActivity;
import com.easemob.xxdd.interfacelist.IViewController;
import com.easemob.xxdd.model.data.UpdataData;

public class Controller {

    /**
     * Set by peekInstance on its first call.
     */
    public static Controller mController;
    private DownloadController mDownloadController;
    private RoomMainController mRoomMainController;
    private UserInfoController mUserInfoController;
    private DisCountController mDisCountController;
    private BaseActivity baseActivity;

    public DisCountController getmDisCountController() {
        return mDisCountController;
    }

    public void setBaseActivity(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    public UserInfoController getmUserInfoController() {
        return mUserInfoController;
    }

    /**
     * PublicApplication must be ready, since two of the controllers are built from its context.
     */
    public Controller(){
        mDownloadController = new DownloadController(PublicApplication.appContext);
        mRoomMainController = new RoomMainController();
        mUserInfoController = new UserInfoController(PublicApplication.getInstance());
        mDisCountController = new DisCountController();

    }

    /**
     * Returns the same instance after the first call; that first call does all of the construction
     * work, including the discount requests.
     */
    public static Controller peekInstance(){
        if(mController == null){
            mController = new Controller();
        }
        return mController;
    }
    public void startDownload(UpdataData data){
       mDownloadController.startDownload(data);
    }

    public boolean isHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Masks the size bits and compares them with LARGE, so both large and xlarge screens count as
     * tablets.
     */
    public boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public boolean isHoneycombTablet(Context context) {
        return isHoneycomb() && isTablet(context);
    }

    public void registerRoomMainController(IViewController roomMainController){
        mRoomMainController.addNotifyTarget(roomMainController);
    }

    public void unregisterRoomMainController(IViewController roomMainController){
        mRoomMainController.removeNotifyTarget(roomMainController);
    }
    /**
     * Hands the message to the download controller, where only DOWNLOAD_FINSH has any effect.
     */
    public void DownloadController(Message msg){
        mDownloadController.handleMessage(msg);
    }

    /**
     * 通知RoomMainController 更新数据
     */
    public synchronized void RoomMainUpdata(){
        // Sends message code 1048577 to every view registered through registerRoomMainController.
        mRoomMainController.updataShareData();
    }

    public BaseActivity getViewBaseActivity() {
        return baseActivity;
    }

}
