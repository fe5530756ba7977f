/*
 * Reports whether WeChat is installed by looking for its package among all installed packages.
 */
package com.easemob.xxdd.wxapi;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

public class WxUtil {

    /**
     * 判断微信客户端是否安装
     */
    public static boolean isWeixinAvilible(Context context) {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        if (packages != null) {
            for (PackageInfo info : packages) {
                // An exact match on WeChat's package name; any other package never counts.
                if ("com.tencent.mm".equals(info.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
