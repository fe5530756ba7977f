/*
 * Supplies the extra key-value data the crash-reporting library attaches when a crash is handled.
 * The data is one entry holding the application's global id, read at the moment of the crash.
 */
package com.easemob.xxdd;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bugly crash callback: each crash report carries the signed-in user's globalId.
 */
class CrashHandleCallback extends CrashReport.CrashHandleCallback {
    final PublicApplication application;

    CrashHandleCallback(PublicApplication application) {
        this.application = application;
    }

    /**
     * Synchronized, so crashes on several threads build their maps one at a time. The crash type,
     * error type, message and stack are not read.
     */
    @Override
    public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("globalId", application.getGlobalId());
        return map;
    }
}
