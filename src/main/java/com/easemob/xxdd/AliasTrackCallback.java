/*
 * Receives the result of a Umeng UTrack call through onMessage, whose empty body ignores both the
 * success flag and the message text; the constructor only stores the application it is given.
 */
package com.easemob.xxdd;

import com.umeng.message.UTrack;

class AliasTrackCallback implements UTrack.ICallBack {
    final PublicApplication application;

    AliasTrackCallback(PublicApplication application) {
        this.application = application;
    }

    @Override
    public void onMessage(boolean isSuccess, String message) {

    }
}
