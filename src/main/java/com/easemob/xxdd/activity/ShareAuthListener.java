/*
 * Shows a toast on LoginActivity for each stage of a social authorization. On completion it needs
 * both access_token and openid from the result map. With both present, it builds a WeChat user
 * info URL from them and has the activity fetch it; otherwise it shows the failure toast.
 */
package com.easemob.xxdd.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

class ShareAuthListener implements UMAuthListener {
    final LoginActivity activity;

    ShareAuthListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    public void onStart(SHARE_MEDIA share_media) {
        Toast.makeText(activity, "授权开始", Toast.LENGTH_SHORT).show();
    }

    public void onError(SHARE_MEDIA share_media, int i, Throwable th) {
        Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
    }

    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        if (map != null) {
            String token = map.get("access_token");
            String openid = map.get("openid");
            // TextUtils.isEmpty rejects both null and empty strings, so a map missing either key
            // shows the failure toast.
            if (TextUtils.isEmpty(token) || TextUtils.isEmpty(openid)) {
                Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
                return;
            }
            activity.fetchWechatUserInfo(activity.buildWechatUrl(token, openid));
            return;
        }
        Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
    }

    public void onCancel(SHARE_MEDIA share_media, int i) {
        Toast.makeText(activity, "授权取消", Toast.LENGTH_SHORT).show();
    }
}
