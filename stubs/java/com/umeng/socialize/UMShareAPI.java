package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stands in for the Umeng share SDK's UMShareAPI (not served). A sign-in goes through the
 * platform's client app: without it doOauthVerify answers onError with the SDK's "not installed"
 * code 2008; with it the stand-in cannot finish a sign-in and answers onCancel.
 */
public class UMShareAPI {
    static final String NOT_INSTALLED = "错误码：2008 错误信息：没有安装应用";
    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        if (!isInstalled(activity, platform)) {
            listener.onError(platform, 0, new Throwable(NOT_INSTALLED));
        } else {
            listener.onCancel(platform, 0);
        }
    }

    static boolean isInstalled(Context context, SHARE_MEDIA platform) {
        if (platform.clientPackage == null) {
            return true;
        }
        try {
            context.getPackageManager().getPackageInfo(platform.clientPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
