/*
 * Checks whether either of two client packages is installed by scanning the full installed package
 * list for their names.
 */
package com.easemob.xxdd.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

public class CheackQQWeixin {

    /**
     * 判断QQ客户端是否安装 (QQ or QQ Lite)
     */
    public static boolean isQQClientAvailable(Context context) {
        // Flag 0 asks for no extra package details; a null list counts as none installed.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        if (packages != null) {
            for (PackageInfo info : packages) {
                if ("com.tencent.mobileqq".equals(info.packageName) || "com.tencent.qqlite".equals(info.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
