package com.umeng.socialize.utils;

/** Stands in for the Umeng share SDK's logger (com.umeng.socialize.utils.Log): hands on to android.util.Log. */
public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
