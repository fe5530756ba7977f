/*
 * Answers share events from the share SDK with toasts in a room screen and tells that screen when
 * to resume. The Activity is held weakly, and each toast and screen call is guarded by a check
 * that it still exists. It is cast to RoomMainActivity, so it must be one. Starting a share sets
 * the screen's pending-resume flag. A WeChat success clears that flag, while success elsewhere,
 * failure and cancel call setPendingResume instead. A fixed list of platforms gets no toast on
 * success or failure.
 */
package com.easemob.xxdd.share;

import android.app.Activity;
import android.widget.Toast;

import com.easemob.xxdd.activity.RoomMainActivity;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

import java.lang.ref.WeakReference;

/**
 * 自定义分享的回调
 */
public class CustomShareListener implements UMShareListener {


    /**
     * This is a shared instance: getInstance keeps the Activity of the latest room that asked for
     * it, so a later room's share is answered in that room.
     */
    public static CustomShareListener instance;
    /**
     * The reference is weak so a finished room screen can still be garbage collected while the SDK
     * holds this listener.
     */
    private WeakReference<Activity> activityRef;



    public CustomShareListener(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }

    public static CustomShareListener getInstance(Activity activity)
    {
        // Compares by identity. The same screen reuses the instance, while a different screen, or
        // one that has been collected, causes a replacement.
        if(instance == null || instance.activityRef.get() != activity)
        {
            instance = new CustomShareListener(activity);
        }
        return  instance;
    }

    /**
     * 分享开始时提示
     *
     * @param platform 平台类型
     */
    @Override
    public void onStart(SHARE_MEDIA platform) {

        if (activityRef.get() != null) {
            Toast.makeText(activityRef.get(), platform + " 开始分享", Toast.LENGTH_SHORT).show();
            ((RoomMainActivity) activityRef.get()).setPendingResumeFlag(true);
        }


    }


    /**
     * 分享成功的回调
     *
     * @param platform 平台类型
     */
    @Override
    public void onResult(SHARE_MEDIA platform) {

        //监测是否收藏成功了
        if (platform.name().equals("WEIXIN_FAVORITE")) {
            // A favourite only gets a toast and leaves the pending-resume state as onStart set it.
            if (activityRef.get() != null) {
                Toast.makeText(activityRef.get(), platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            }

        } else {
            //过滤一些不需要提示的场景
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST
                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {

                // Platforms in the exclusion list reach neither the toast nor any resume call, so
                // after a filtered success the flag set in onStart stays as it was.
                if (activityRef.get() != null) {
                    Toast.makeText(activityRef.get(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
                    // A WEIXIN success only clears the flag, while a success on any other
                    // unfiltered platform calls setPendingResume.
                    if(platform != SHARE_MEDIA.WEIXIN){
                        ((RoomMainActivity) activityRef.get()).setPendingResume();
                    }else {
                        ((RoomMainActivity) activityRef.get()).setPendingResumeFlag(false);
                    }
                }
            }
        }


    }

    /**
     * 分享失败的回调
     *
     * @param platform 平台类型
     * @param t        错误原因
     */
    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        //过滤一些不需要提示的场景
        if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                && platform != SHARE_MEDIA.EMAIL
                && platform != SHARE_MEDIA.FLICKR
                && platform != SHARE_MEDIA.FOURSQUARE
                && platform != SHARE_MEDIA.TUMBLR
                && platform != SHARE_MEDIA.POCKET
                && platform != SHARE_MEDIA.PINTEREST
                && platform != SHARE_MEDIA.INSTAGRAM
                && platform != SHARE_MEDIA.GOOGLEPLUS
                && platform != SHARE_MEDIA.YNOTE
                && platform != SHARE_MEDIA.EVERNOTE) {

            //错误码2008：未检测到对应的分享应用
            String errorCode = parseErrorCode(t.getMessage());


            // If the characters at indexes 4 to 7 of the message read 2008, the missing-app toast
            // is shown. Any other code, or no readable code, gives the generic failure toast.
            if (activityRef.get() != null) {
                if ("2008".equals(errorCode)) {
                    Toast.makeText(activityRef.get(), "未检测到手机中有相应的分享应用，请登录后在分享", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activityRef.get(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
                }
                if (t != null) {
                    Log.d("throw", "throw:" + t.getMessage());
                }
                ((RoomMainActivity) activityRef.get()).setPendingResume();
            }
        }


    }

    // 取错误信息第 4 至 8 位作为错误码，取不到时返回空串
    private String parseErrorCode(String message) {
        String errorCode = "";
        try {
            // substring throws for a null message or one shorter than 8 characters. The catch
            // turns that into the empty string, which never equals 2008.
            errorCode = message.substring(4, 8);
        } catch (Exception ex) {

        }
        return errorCode;
    }

    /**
     * 分享取消的回调
     *
     * @param platform 平台类型
     */
    @Override
    public void onCancel(SHARE_MEDIA platform) {

        // Cancel resumes the screen whenever it still exists, with no platform filtering.
        if (activityRef.get() != null) {
            Toast.makeText(activityRef.get(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
            ((RoomMainActivity) activityRef.get()).setPendingResume();
        }



    }
}
