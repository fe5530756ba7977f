/*
 * Dispatches incoming annotation messages by their typeId; each message is a JSONObject in
 * msg.obj. 101 starts a session and 100 draws one trajectory point. 102 ends the session and
 * resets the UI, and 103 clears, stops or changes the shape type. 104 and 105 set pen color and
 * width, 106 and 107 handle annotation requests and their results, 108 asks for the current
 * drawing, 109 delivers it and 111 sets all pen settings. Most drawing branches act only when the
 * sender is the current tagging user recorded in RoomMainActivity.statusCallback. A 108 reply is
 * built on a TagReplyThread, and 109 starts a TagTimeoutThread. Any exception is logged and the
 * message is dropped.
 */
package com.easemob.xxdd.event;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.RoomMainActivity;
import com.easemob.xxdd.api.AnalysisSender;
import com.easemob.xxdd.view.ToastCommom;
import com.easemob.xxdd.whitebo.DrawType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class TagMessageHandler extends Handler {
    /**
     * Shared owner holding the drawing view, pen state, room activity and worker threads.
     */
    final SharedOnclick sharedOnclick;

    TagMessageHandler(SharedOnclick sharedOnclick){
        this.sharedOnclick = sharedOnclick;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        try {
            // msg.obj must be a JSONObject; anything else throws and is caught at the end.
            JSONObject jsonObj = (JSONObject) msg.obj;
            if (jsonObj.getInt("typeId") == 101) {    // 开始批注
                // The view is prepared before the sender is recorded as the current tagging user.
                sharedOnclick.initTagView(jsonObj);
                sharedOnclick.printEmptyLine();
                if (jsonObj.has("sendUserId")) {
                    RoomMainActivity.statusCallback.setCurrTagUserId(jsonObj.getString("sendUserId"));
                }
            } else if (jsonObj.getInt("typeId") == 100) {
                // 画图轨迹信息
                if ((RoomMainActivity.statusCallback == null || RoomMainActivity.statusCallback.getCurrTagUserId().equals(String.valueOf(jsonObj.getInt("sendUserId")))) && !RoomMainActivity.statusCallback.getCurrTagUserId().equals(RoomMainActivity.mediaControl.userId)) {
                    // Points can arrive before any 101 message, so the view is created on demand.
                    if (sharedOnclick.m_view == null) {
                        sharedOnclick.initTagView(jsonObj);
                        sharedOnclick.printEmptyLine();
                    }
                    // The point is drawn with the view's current pen properties, not values from
                    // the message, so earlier 103, 104, 105 or 111 messages decide its type, color
                    // and width.
                    Map<String, String> shape_map = new HashMap<String, String>();
                    shape_map.put("sharptype", "" + sharedOnclick.m_view.currProperty.shapeType);
                    Log.e("currProperty", "a:" + sharedOnclick.m_view.currProperty.colorA + "r" + sharedOnclick.m_view.currProperty.colorR + "g" + sharedOnclick.m_view.currProperty.colorG + "b" + sharedOnclick.m_view.currProperty.colorB);
                    shape_map.put(
                            "sharpcolor",
                            "" + sharedOnclick.m_view.currProperty.colorR + ","
                                    + sharedOnclick.m_view.currProperty.colorG
                                    + ","
                                    + sharedOnclick.m_view.currProperty.colorB
                                    + ","
                                    + sharedOnclick.m_view.currProperty.colorA);
                    shape_map.put("sharpwidth",
                            "" + sharedOnclick.m_view.currProperty.pix);
                    try {
                        // If x or y is missing, points is left unset and only the content code is
                        // passed on.
                        double x = jsonObj.getDouble("x");
                        double y = jsonObj.getDouble("y");
                        shape_map.put("points", x + "," + y);
                    } catch (Exception e) {

                    }
                    // The sender's content code is passed through unchanged to addShape.
                    shape_map.put("content",
                            "" + jsonObj.getInt("content"));

                    sharedOnclick.m_view.addShape(shape_map);
                }
            } else if (jsonObj.getInt("typeId") == 102) {

                sharedOnclick.printEmptyLine();
                // mPostilflag is static, so clearing it affects every SharedOnclick instance.
                SharedOnclick.mPostilflag = false;
                if (sharedOnclick.rm.statusControl != null && RoomMainActivity.statusCallback != null) {
                    // If the local user is still the sharer, the tag session is stopped under the
                    // local user id.
                    if (RoomMainActivity.statusCallback.getCurrShareUserId().equals(sharedOnclick.rm.userIdText)) {
                        sharedOnclick.rm.statusControl.stopTag(Long.valueOf(sharedOnclick.rm.userIdText).longValue());
                    }
                }

                if (RoomMainActivity.statusCallback.getCurrShareUserId() != null) {
                    sharedOnclick.rm.annotateLayout.setVisibility(View.VISIBLE);
                }
                sharedOnclick.rm.teacherToolLayout.setVisibility(View.GONE);
                sharedOnclick.teacherShowTzbz(false);

                if (sharedOnclick.m_view != null) {
                    sharedOnclick.m_view.clearShape();
                    sharedOnclick.m_view.invalidate();
                }

                sharedOnclick.rm.annotationLayout.setVisibility(View.GONE);
                sharedOnclick.rm.updateShareLayer(View.GONE);

                // Dropping the view makes the next 100, 109 or 111 message recreate it through
                // initTagView.
                sharedOnclick.m_view = null;
                // The button label differs for teachers and for other users.
                if (RoomMainActivity.mediaControl.isTeacher()) {
                    ((TextView) sharedOnclick.rm.annotateLayout.findViewById(R.id.bzTxt)).setText("批注");
                } else {
                    ((TextView) sharedOnclick.rm.annotateLayout.findViewById(R.id.bzTxt)).setText("申请批注");
                }
            } else if (jsonObj.getInt("typeId") == 103) {// 清除、停止或图形类型信息
                // Accepted when statusCallback is null or when the sender is the current tagger or
                // current sharer. The inner check then ignores the local user's own broadcasts.
                if ((RoomMainActivity.statusCallback == null || RoomMainActivity.statusCallback.getCurrTagUserId().equals(String.valueOf(jsonObj.getInt("sendUserId")))) || RoomMainActivity.statusCallback.getCurrShareUserId().equals(String.valueOf(jsonObj.getInt("sendUserId")))) {
                    if (!jsonObj.getString("sendUserId").equals(RoomMainActivity.mediaControl.userId)) {
                        // Content 10 clears the view. It also raises stopFlag so a running
                        // ShapeListThread aborts, and queues a marker map keyed "1" into
                        // waitShapeList. Content 8 queues a marker keyed "2". Any other content is
                        // read as a DrawType code for the next shapes.
                        if (jsonObj.getInt("content") == 10) {
                            sharedOnclick.m_view.clearShape();
                            sharedOnclick.m_view.invalidate();
                            sharedOnclick.stopFlag = true;    // 停止正在绘制的轨迹
                            Map<String, Object> temp = new HashMap<String, Object>();
                            temp.put("" + 1, "");
                            sharedOnclick.m_view.waitShapeList.put(temp);
                        } else if (jsonObj.getInt("content") == 8) {//停止收到轨迹线程

                            Map<String, Object> temp = new HashMap<String, Object>();
                            temp.put("" + 2, "");
                            sharedOnclick.m_view.waitShapeList.put(temp);
                        } else {
                            sharedOnclick.m_view.currProperty.shapeType = DrawType.valueOf(jsonObj.getInt("content"));
                        }
                    }
                }
            } else if (jsonObj.getInt("typeId") == 104) {// 画笔颜色信息

                // Color channels are applied only when they come from the current tagging user.
                if (RoomMainActivity.statusCallback == null || RoomMainActivity.statusCallback.getCurrTagUserId().equals(String.valueOf(jsonObj.getInt("sendUserId")))) {
                    JSONObject cc = jsonObj.getJSONObject("content");
                    sharedOnclick.m_view.currProperty.colorA = cc.getInt("a");
                    sharedOnclick.m_view.currProperty.colorR = cc.getInt("r");
                    sharedOnclick.m_view.currProperty.colorG = cc.getInt("g");
                    sharedOnclick.m_view.currProperty.colorB = cc.getInt("b");
                }
            } else if (jsonObj.getInt("typeId") == 105) {// 画笔粗细信息

                if (RoomMainActivity.statusCallback == null || RoomMainActivity.statusCallback.getCurrTagUserId().equals(String.valueOf(jsonObj.getInt("sendUserId")))) {
                    // Width is stored both on the owner and on the view's current property.
                    sharedOnclick.pix = jsonObj.getInt("content");
                    sharedOnclick.m_view.currProperty.pix = sharedOnclick.pix;
                }
            } else if (jsonObj.getInt("typeId") == 106) {// 批注申请或取消申请
                // Content other than 1 cancels a request. The first entry with this uid and the
                // "批注" type is removed, and the tip is hidden once the list is empty. If nothing
                // matched, the message is passed to rm.handleApplyMessage.
                if (jsonObj.getInt("content") != 1) {
                    boolean removed = false;
                    for (int i = 0; i < RoomMainActivity.mediaControl.applyList.size(); i++) {
                        if (RoomMainActivity.mediaControl.applyList.get(i).get("uid").equals("" + jsonObj.getInt("sendUserId"))
                                && RoomMainActivity.mediaControl.applyList.get(i).get("type").equals("批注")) {
                            RoomMainActivity.mediaControl.applyList.remove(i);
                            if (RoomMainActivity.mediaControl.applyList.size() == 0) {
                                sharedOnclick.rm.updateApplyTip(false);
                            }
                            removed = true;
                            break;
                        }
                    }
                    if (!removed) {
                        sharedOnclick.rm.handleApplyMessage(msg);
                    }
                } else {
                    // Content 1 adds a request only for a known user name, and only if that uid
                    // has no annotation request listed yet; e.g. a second request from uid 7 while
                    // one is pending is dropped.
                    String userName = RoomMainActivity.mediaControl.findUserNameById(jsonObj.getInt("sendUserId"));
                    if (userName != null) {
                        HashMap<String, String> applyMap = new HashMap<String, String>();
                        applyMap.put("userName", userName);
                        applyMap.put("type", "批注");
                        applyMap.put("uid", "" + jsonObj.getInt("sendUserId"));
                        // 已有同一用户的批注申请时不再重复添加
                        for (Map<String, String> apply : RoomMainActivity.mediaControl.applyList) {
                            if (apply.get("uid").equals("" + jsonObj.getInt("sendUserId"))
                                    && apply.get("type").equals("批注")) {
                                applyMap = null;
                            }
                        }
                        if (applyMap != null) {
                            RoomMainActivity.mediaControl.applyList.add(applyMap);
                            sharedOnclick.rm.updateApplyTip(true);
                        }
                    }
                }
                // The adapter refresh runs after both adding and cancelling, so the request list
                // view stays in sync.
                RoomMainActivity.mediaControl.sa.notifyDataSetChanged();
            } else if (jsonObj.getInt("typeId") == 107) {// 批注申请结果

                // Content 1 grants the request: the drawing tools are shown and a 101 start
                // message is broadcast. Any other content shows a rejection toast and resets the
                // button label and tag.
                if (jsonObj.getInt("content") == 1) {
                    if (!TextUtils.isEmpty(RoomMainActivity.statusCallback.getCurrTagUserId())) {
                        // Any existing tagger's session is stopped before the local one starts.
                        sharedOnclick.rm.statusControl.stopTag(Long.parseLong(RoomMainActivity.statusCallback.getCurrTagUserId()));
                    }
                    sharedOnclick.rm.statusControl.startTag();

                    new AnalysisSender().sendAnalysis("tag", sharedOnclick.rm.roomName, sharedOnclick.rm.userIdText, 0);
                    ((TextView) sharedOnclick.rm.annotateLayout.findViewById(R.id.bzTxt)).setTag(0);
                    sharedOnclick.showAnnotationlayout();
                    sharedOnclick.initVMJDrawView();
                    sharedOnclick.rm.annotationLayout.findViewById(R.id.toplinearlayout).setVisibility(View.VISIBLE);
                    sharedOnclick.rm.annotationLayout.findViewById(R.id.button_isfullscreen_layout).setVisibility(View.VISIBLE);
                    sharedOnclick.rm.annotationLayout.findViewById(R.id.iv_isfullscreen).setBackground(sharedOnclick.rm.teacherViewClick.isFullScreen == true ? sharedOnclick.rm.getResources().getDrawable(R.drawable.not_full_screen_toolbar) : sharedOnclick.rm.getResources().getDrawable(R.drawable.full_screen_toolbar));
                    sharedOnclick.rm.anticlockwiseButton.setVisibility(View.GONE);
                    sharedOnclick.rm.annotateLayout.setVisibility(View.GONE);
                    sharedOnclick.rm.teacherToolLayout.setVisibility(View.VISIBLE);
                    sharedOnclick.teacherShowTzbz(true);
                    // Broadcasting 101 makes other clients run their 101 branch and record this
                    // user as the current tagger.
                    sharedOnclick.rm.annotationRoom.sendMsg(101, 0, null, null);

                } else {
                    ToastCommom.createToastConfig().ToastShow(sharedOnclick.rm, "老师拒绝了你的批注申请");
                    ((TextView) sharedOnclick.rm.annotateLayout.findViewById(R.id.bzTxt)).setText("申请批注");
                    ((TextView) sharedOnclick.rm.annotateLayout.findViewById(R.id.bzTxt)).setTag(null);
                }
            } else if (jsonObj.getInt("typeId") == 108) {// 请求当前批注内容
                // If a tagging user exists and the requester is someone else, the drawing is sent
                // back on a TagReplyThread. Otherwise a single 109 with content "-1" goes to the
                // requester.
                if (RoomMainActivity.statusCallback.getCurrTagUserId() != null) {
                    if (!jsonObj.getString("sendUserId").equals(RoomMainActivity.mediaControl.userId)) {
                        TagReplyThread tagReplyThread = new TagReplyThread(this, jsonObj);
                        tagReplyThread.start();
                    } else {
                        sharedOnclick.rm.annotationRoom.sendMsg2Single(109,
                                jsonObj.getInt("sendUserId"), "-1");
                    }
                } else {
                    sharedOnclick.rm.annotationRoom.sendMsg2Single(109,
                            jsonObj.getInt("sendUserId"), "-1");
                }
            } else if (jsonObj.getInt("typeId") == 109) {// 收到批注内容
                String shape = jsonObj.getString("content");

                // "-1" is the empty reply produced by the 108 branch, so nothing is drawn.
                if (shape.equals("-1"))
                    return;
                if (sharedOnclick.m_view == null) {
                    sharedOnclick.initTagView(jsonObj);
                }

                sharedOnclick.rm.anticlockwiseButton.setVisibility(View.VISIBLE);
                sharedOnclick.rm.annotationLayout.findViewById(R.id.toplinearlayout).setVisibility(View.GONE);
                sharedOnclick.rm.annotationLayout.findViewById(R.id.button_isfullscreen_layout).setVisibility(View.GONE);

                // putShape receives the raw shape JSON text exactly as sent.
                sharedOnclick.putShape(shape);

                // Each 109 refreshes timeMillis, which pushes back the five second deadline
                // watched by TagTimeoutThread. A new thread starts only while tempThread is null.
                sharedOnclick.timeMillis = System.currentTimeMillis();
                if (sharedOnclick.tempThread == null) {
                    sharedOnclick.tempThread = new TagTimeoutThread(this);
                    sharedOnclick.tempThread.start();
                }
            } else if (jsonObj.getInt("typeId") == 111) {// 画笔设置信息

                if (sharedOnclick.m_view == null) {
                    sharedOnclick.initTagView(jsonObj);
                }
                JSONObject cc = jsonObj.getJSONObject("penColor");
                // Color.argb packs the four 0 to 255 channels into one int, e.g. a=255, r=255,
                // g=0, b=0 gives opaque red.
                sharedOnclick.color = Color.argb(cc.getInt("a"), cc.getInt("r"), cc.getInt("g"), cc.getInt("b"));
                sharedOnclick.m_view.currProperty.setColor(sharedOnclick.color);
                sharedOnclick.m_view.currProperty.pix = jsonObj.getInt("penWidth");
                sharedOnclick.m_view.currProperty.shapeType = DrawType.valueOf(jsonObj.getInt("penShapeType"));
                // The bz_qp view is hidden once pen settings arrive.
                sharedOnclick.rm.findViewById(R.id.bz_qp).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("SharedOnclick", "接收批注信息失败--->" + e.getMessage());
            e.printStackTrace();
        }

    }
}
