package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stands in for the Umeng share SDK's ShareAction (not served). share() needs the platform's
 * client app: without it the listener gets onStart and then onError with the SDK's "not installed"
 * code 2008; with it the stand-in cannot hand the share over and answers onCancel.
 */
public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        if (!UMShareAPI.isInstalled(activity, platform)) {
            listener.onError(platform, new Throwable(UMShareAPI.NOT_INSTALLED));
        } else {
            listener.onCancel(platform);
        }
    }
}
