/*
 * Receives the outcome of Umeng push registration: onSuccess gets the device token and onFailure
 * gets two error strings, but neither body acts on them.
 */
package com.easemob.xxdd;

import com.umeng.message.IUmengRegisterCallback;

class PushRegisterCallback implements IUmengRegisterCallback {
    final PublicApplication application;

    PushRegisterCallback(PublicApplication application) {
        this.application = application;
    }

    @Override
    public void onSuccess(final String deviceToken) {

    }

    @Override
    public void onFailure(String s, String s1) {

    }
}
