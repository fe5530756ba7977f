package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stands in for the Umeng share SDK's WeChat callback screen (WXEntryActivity extends it). WeChat
 * opens it with the result of a sign-in or share; with no share SDK to hand that to, it closes.
 */
public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
