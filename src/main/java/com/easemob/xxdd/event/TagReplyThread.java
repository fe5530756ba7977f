/*
 * Answers a 108 request by sending the current drawing to the requesting user. It first waits
 * until m_view has no shape in progress, then gathers the owner's current shape list. Each entry
 * is sent as a 109 message, or a single 109 with empty content is sent when the list is empty.
 * Every message carries the current shape type, color object and width, and a final 111 message
 * sends the pen settings.
 */
package com.easemob.xxdd.event;

import android.util.Log;

import com.easemob.xxdd.whitebo.DrawType;

import java.util.List;

import org.json.JSONObject;

class TagReplyThread extends Thread {

    final TagMessageHandler tagHandler;
    /**
     * The 108 request; only its sendUserId is read, as the reply target.
     */
    private final JSONObject msgJson;

    TagReplyThread(TagMessageHandler tagHandler, JSONObject msgJson) {
        this.tagHandler = tagHandler;
        this.msgJson = msgJson;
    }

    @Override
    public void run() {
        // The loop has no body and only polls mcurrShape until the view finishes the shape being
        // drawn.
        try {
            // 等待当前图形绘制完成
            while (tagHandler.sharedOnclick.m_view.mcurrShape != null) {
            }
            //将当前之前的图形信息发送出去
            List<String> list = tagHandler.sharedOnclick.getCurrShapeList();
            // Color as a JSON object with a, r, g and b keys, reused for every message sent.
            JSONObject ol = new JSONObject();
            ol.put("a", tagHandler.sharedOnclick.m_view.currProperty.colorA);
            ol.put("r", tagHandler.sharedOnclick.m_view.currProperty.colorR);
            ol.put("g", tagHandler.sharedOnclick.m_view.currProperty.colorG);
            ol.put("b", tagHandler.sharedOnclick.m_view.currProperty.colorB);
            // With an empty list, one 109 with empty string content is still sent, so the
            // requester gets the pen state.
            if (list.size() == 0) {
                tagHandler.sharedOnclick.rm.annotationRoom.sendMsg2Single(109,
                        msgJson.getInt("sendUserId"), "", DrawType.valueOf(tagHandler.sharedOnclick.m_view.currProperty.shapeType),
                        ol, tagHandler.sharedOnclick.m_view.currProperty.pix, tagHandler.sharedOnclick.m_view.currProperty.pix);
            } else {
                for (String msgStr : list) {
                    // Each list entry must be JSON object text; a parse failure stops the
                    // remaining sends, and the failure is only logged.
                    JSONObject content = new JSONObject(msgStr);
                    tagHandler.sharedOnclick.rm.annotationRoom.sendMsg2Single(109,
                            msgJson.getInt("sendUserId"), content, DrawType.valueOf(tagHandler.sharedOnclick.m_view.currProperty.shapeType),
                            ol, tagHandler.sharedOnclick.m_view.currProperty.pix, tagHandler.sharedOnclick.m_view.currProperty.pix);
                }
            }
            // Sent last so that the receiver's 111 branch sets pen color, width and type after the
            // replayed shapes.
            tagHandler.sharedOnclick.rm.annotationRoom.sendMsg2Single(111,
                    msgJson.getInt("sendUserId"), "", DrawType.valueOf(tagHandler.sharedOnclick.m_view.currProperty.shapeType),
                    ol, tagHandler.sharedOnclick.m_view.currProperty.pix, tagHandler.sharedOnclick.m_view.currProperty.pix);// 最后一次发送
        } catch (Exception e) {
            Log.e("SharedOnclick", "1255--" + e.getMessage());
        }
    }
}
