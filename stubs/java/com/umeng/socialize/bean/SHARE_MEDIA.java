package com.umeng.socialize.bean;

/** Stands in for the Umeng share SDK's platform list (com.umeng.socialize.bean.SHARE_MEDIA). */
public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    WEIXIN_FAVORITE("com.tencent.mm"),
    QQ("com.tencent.mobileqq"),
    MORE(null),
    SMS(null),
    EMAIL(null),
    FLICKR("com.yahoo.mobile.client.android.flickr"),
    FOURSQUARE("com.joelapenna.foursquared"),
    TUMBLR("com.tumblr"),
    POCKET("com.ideashower.readitlater.pro"),
    PINTEREST("com.pinterest"),
    INSTAGRAM("com.instagram.android"),
    GOOGLEPLUS("com.google.android.apps.plus"),
    YNOTE("com.youdao.note"),
    EVERNOTE("com.evernote");

    /** The client app a share or sign-in on this platform goes through (null: none needed). */
    public final String clientPackage;

    SHARE_MEDIA(String clientPackage) {
        this.clientPackage = clientPackage;
    }
}
