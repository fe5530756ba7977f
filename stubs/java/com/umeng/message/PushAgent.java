package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stands in for the Umeng push SDK's PushAgent (not served with these members). There is no push
 * server here: register gives this install a device token of its own (kept across runs) and
 * answers the callback; aliases are kept locally and each operation answers its callback.
 * Messages reach the app through the intent service set with setPushIntentServiceClass.
 */
public class PushAgent {
    private static PushAgent instance;
    private final Context context;
    private final SharedPreferences prefs;
    private boolean debugMode;
    private int notificationPlayVibrate;
    private Class<? extends UmengMessageService> pushIntentServiceClass;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.prefs = this.context.getSharedPreferences("push_agent", Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void register(IUmengRegisterCallback callback) {
        String token = prefs.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_token", token).commit();
        }
        if (callback != null) {
            callback.onSuccess(token);
        }
    }

    public <U extends UmengMessageService> void setPushIntentServiceClass(Class<U> serviceClass) {
        this.pushIntentServiceClass = serviceClass;
    }

    public void setNotificationPlayVibrate(int notificationPlayVibrate) {
        this.notificationPlayVibrate = notificationPlayVibrate;
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callback) {
        Set<String> aliases = new HashSet<String>(prefs.getStringSet("alias_" + type, new HashSet<String>()));
        aliases.add(alias);
        prefs.edit().putStringSet("alias_" + type, aliases).commit();
        if (callback != null) {
            callback.onMessage(true, "alias added");
        }
    }

    public void removeAlias(String alias, String type, UTrack.ICallBack callback) {
        Set<String> aliases = new HashSet<String>(prefs.getStringSet("alias_" + type, new HashSet<String>()));
        boolean removed = aliases.remove(alias);
        prefs.edit().putStringSet("alias_" + type, aliases).commit();
        if (callback != null) {
            callback.onMessage(removed, removed ? "alias removed" : "alias not found");
        }
    }
}
