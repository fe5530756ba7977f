/*
 * Empty activity that inherits all of its WeChat callback handling from Umeng's
 * WXCallbackActivity.
 */
package com.easemob.xxdd.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
