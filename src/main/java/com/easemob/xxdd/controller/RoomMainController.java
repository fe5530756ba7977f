/*
 * Notifier whose only action broadcasts message code 1048577 to registered targets.
 */
package com.easemob.xxdd.controller;

import android.os.Message;

public class RoomMainController extends SimpleNotifier {

    public void updataShareData(){
        notifyAllTargets(Message.obtain(null, 1048577));
    }
}
