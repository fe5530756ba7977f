/*
 * On message code 1, clears the local drawing view and broadcasts a clear command (type 103,
 * content 10) through the annotation room; other codes do nothing.
 */
package com.easemob.xxdd.event;

import android.os.Handler;
import android.os.Message;

class ShapeClearHandler extends Handler {

    final SharedOnclick sharedOnclick;

    ShapeClearHandler(SharedOnclick sharedOnclick) {
        this.sharedOnclick = sharedOnclick;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Both the view and annotationRoom must exist; otherwise the clear is skipped and
                // nothing is broadcast.
                if (sharedOnclick.m_view != null && sharedOnclick.rm.annotationRoom != null) {
                    sharedOnclick.m_view.clearShape();
                    sharedOnclick.m_view.invalidate();
                    // Receivers handle 103 with content 10 in TagMessageHandler by clearing their
                    // own view.
                    sharedOnclick.rm.annotationRoom.sendMsg(103, 10, null, null);
                }
                break;

            default:
                break;
        }
    }
}
