/*
 * Sets up process-wide services at start: loading the class pulls in two native libraries, and
 * each instance registers social sharing keys. onCreate publishes the instance and application
 * context as statics, sets up crash reporting, derives the upload address and screen width, and
 * initialises the database, service, bus, file and image helpers. It then registers push
 * messaging, copies the bundled city data and creates the chat singleton. The class also holds the
 * open-activity list that finishActivities closes, and wraps the push alias calls.
 */
package com.easemob.xxdd;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.easemob.xxdd.config.ServiceManager;
import com.easemob.xxdd.db.XxddDatabaseHelper;
import com.easemob.xxdd.pushservice.MyPushSdkService;
import com.easemob.xxdd.rx.BaseRxBus;
import com.easemob.xxdd.util.FileUtils;
import com.easemob.xxdd.util.GlideHelper;
import com.easemob.xxdd.whereview.CityDataHelper;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.BuglyStrategy;
import com.umeng.message.PushAgent;
import com.umeng.socialize.PlatformConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PublicApplication extends Application {
    protected static final String TAG = "PublicApplication";
    private static PublicApplication instance;
    public static Context appContext;
    public List<Activity> activities;
    public String uploadUrl;
    public int ScreenWidth;
    public Handler handler;
    public PushAgent pushAgent;
    public static String ownAccountAlias = "xxdd_own_accunt";

    static {
        // Runs once when the class is first loaded, in this order; a library that cannot be found
        // throws UnsatisfiedLinkError and stops the application from starting.
        System.loadLibrary("c++_shared");
        System.loadLibrary("mediaControl");
    }
    {
        // An instance initialiser, so these keys are set each time an application object is built,
        // before the constructor body runs.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET","http://sns.whalecloud.com/sina2/callback");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }
    public PublicApplication() {
        activities = new ArrayList<Activity>();
        handler = new LogoutHandler(this);
    }

    /**
     * instance is set only in onCreate, so this returns null before the application has been
     * created.
     */
    public static PublicApplication getInstance() {
        return instance;
    }

    /**
     * Reads the same "userinfo" preferences file and "globalId" key as the gift dialog; returns an
     * empty string when nothing is stored.
     */
    public String getGlobalId() {
        SharedPreferences sp = this.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        return sp.getString("globalId", "");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this.getApplicationContext();
        instance = this;
        BuglyStrategy strategy = new BuglyStrategy();
        configureBugly(strategy);
        Bugly.init(appContext,"YOUR_BUGLY_APP_ID",true,strategy);
        uploadUrl = getString(R.string.uds_ip) + "/upload/";
        ScreenWidth = getResources().getDisplayMetrics().widthPixels;

        XxddDatabaseHelper.getInstance(this);
        ServiceManager.getInstance();
        BaseRxBus.getInstance();
        boolean ret = FileUtils.isFileExist("");
        if (!ret) {
            // An IOException here is only printed, and start-up continues.
            try {
                FileUtils.createSDDir("");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileUtils.creatFile("GlideCache");
        GlideHelper.peekInstance();

        pushAgent = PushAgent.getInstance(this);
        pushAgent.setDebugMode(false);
        //注册push服务
        pushAgent.register(new PushRegisterCallback(this));
        pushAgent.setPushIntentServiceClass(MyPushSdkService.class);
        pushAgent.setNotificationPlayVibrate(2);
        CityDataHelper cityDataHelper = CityDataHelper.getInstance(this);
        cityDataHelper.copyFile(getResources().openRawResource(R.raw.city), CityDataHelper.DATABASE_NAME,
                CityDataHelper.DATABASES_DIR);
        // Creating the chat here fixes its startTime at application start.
        PublicRoomChat.getInstance();
    }

    /**
     * Walks from the end so the most recently added activity finishes first; null entries are
     * skipped and the list is not cleared here.
     */
    final void finishActivities(){
        for (int i=activities.size()-1;i>=0;i--) {
            if (null != activities.get(i)) {
                activities.get(i).finish();
            }
        }
    }

    private void configureBugly(BuglyStrategy strategy){
        strategy.setCrashHandleCallback(new CrashHandleCallback(this));
    }

    public void removeAlias(String alias){
        // Uses ownAccountAlias as the alias type; removeAlias reports through AliasTrackCallback
        // while addAlias reports through TagTrackCallback.
        pushAgent.removeAlias(alias,PublicApplication.ownAccountAlias,new AliasTrackCallback(this));
    }

    public void addAlias(String alias){
        pushAgent.addAlias(alias,PublicApplication.ownAccountAlias,new TagTrackCallback(this));
    }

}
