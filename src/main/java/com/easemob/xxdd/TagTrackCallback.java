/*
 * Receives a Umeng UTrack result through onMessage, whose empty body ignores the success flag and
 * the message.
 */
package com.easemob.xxdd;

import com.umeng.message.UTrack;

class TagTrackCallback implements UTrack.ICallBack {
    final PublicApplication application;

    TagTrackCallback(PublicApplication application) {
        this.application = application;
    }

    @Override
    public void onMessage(boolean isSuccess, String message) {

    }
}
