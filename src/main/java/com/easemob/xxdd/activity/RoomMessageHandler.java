/*
 * Turns messages posted to this Handler into changes on the classroom activity's chat lists, user
 * lists, sharing views and role flags. A message with what == -1 carries a bulletin JSONObject,
 * which becomes a system chat entry. Every other message carries JSON text whose "typeId" picks
 * one branch: chat text, image or voice; hand raising; gifts; user tags; role changes; removal
 * from the room; speech control; courseware reload; share-state requests and replies; page,
 * rotation and scroll sync; and room permission changes. Each branch reads and writes fields of
 * the owning activity and static RoomMainActivity state such as userPrefs, classStatus,
 * mediaControl and giftList, then notifies the matching adapters. Any exception thrown inside a
 * branch ends that message's handling and is logged, and changes made before the failure stay in
 * place.
 */
package com.easemob.xxdd.activity;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.api.CoursewareApi;
import com.easemob.xxdd.api.RoomApi;
import com.easemob.xxdd.chat.ImgMessage;
import com.easemob.xxdd.chat.MessageBody;
import com.easemob.xxdd.chat.RecorderMessage;
import com.easemob.xxdd.model.data.ClassAnnouncementData;
import com.easemob.xxdd.util.FileUtils;
import com.easemob.xxdd.utils.BitmapUtils;
import com.easemob.xxdd.utils.ImageUtil;
import com.easemob.xxdd.view.ToastCommom;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps no list state of its own. Each branch works directly on the activity's collections,
 * adapters and views, so the activity must have built these before messages arrive.
 */
class RoomMessageHandler extends Handler {
    /**
     * Set only by a typeId "72" message that contains fileUploaderUserId, and read only when that
     * message loads a fileType "2" image. It keeps its last value across messages and stays 0
     * until first set.
     */
    private int fileUploaderId;
    /**
     * The activity whose fields every branch reads and changes.
     */
    final RoomMainActivity activity;

    /**
     * The no-argument Handler constructor binds this handler to the Looper of the thread that
     * creates it, so handleMessage runs on that thread.
     */
    RoomMessageHandler(RoomMainActivity roomMainActivity) {
        this.activity = roomMainActivity;
    }

    /**
     * Dispatches first on message.what, then on the JSON "typeId" string. Branches that add chat
     * items use message.arg2: -1 inserts at the front of allMessages, -2 inserts at the front of
     * teacherMessages, and any other value appends.
     */
    @Override
    public void handleMessage(Message message) {
        // JSONObject.getString throws when a key is missing, and parseInt throws on non-numeric
        // text. Either failure jumps to the catch at the end, so a partly processed message can
        // leave some fields updated and others not.
        try {
            // Shared meaning varies by branch. In typeId "30" it means "sender not yet in
            // handRaiseList". In "53" it is reassigned to mean "the target user is this device's
            // globalId".
            boolean flag = true;
            String text;
            JSONObject json;
            // Holds the typeId first. The "53" branch then reuses it for a role name and the "72"
            // branch for an image path, so it cannot be reread as the type after those points.
            String value;
            int index;
            // what == -1 carries an announcement that is shown as a system message
            if (message.what == -1) {
                // TxtMessage is an inner class, so it needs a MessageBody instance to be created.
                MessageBody messageBody = new MessageBody();
                MessageBody.TxtMessage txtMessage = messageBody.new TxtMessage();
                txtMessage.SystemMessage = true;
                // For this path message.obj must already be a JSONObject. Any other message.obj is
                // parsed from its toString below.
                JSONObject bulletin = (JSONObject) message.obj;
                // bulletinTitle wins whenever the key exists, even if its value is empty. For
                // example, {"bulletinTitle":"","title":"Exam"} leaves msg unset, and nothing is
                // shown.
                if (bulletin.has("bulletinTitle")) {
                    text = bulletin.getString("bulletinTitle");
                    if (!TextUtils.isEmpty(text)) {
                        txtMessage.msg = text;
                    }
                } else if (bulletin.has("title")) {
                    text = bulletin.getString("title");
                    if (!TextUtils.isEmpty(text)) {
                        txtMessage.msg = text;
                    }
                }
                // A bulletin with no usable title adds nothing and triggers no adapter refresh.
                if (!TextUtils.isEmpty(txtMessage.msg)) {
                    this.activity.allMessages.add(txtMessage);
                    this.activity.allMessageAdapter.notifyDataSetChanged();
                }
            } else {
                // Because toString is parsed, obj may be a String or a JSONObject. A missing
                // "typeId" throws and is caught below.
                json = new JSONObject(message.obj.toString());
                value = json.getString("typeId");
                // Also serves as the loop index in the "50" and "51" branches. The "53" branch
                // uses it as a fallback list position; since these branches exclude each other, it
                // is still 0 there.
                int i = 0;
                // Reused as the matched user in "30" and "61", and as each new courseware row in
                // "65".
                Map userMap;
                String folder;
                String imagePath;
                int j;
                // typeId "0" is a plain text chat message.
                if (value.equals("0")) {
                    MessageBody.TxtMessage txtMessage2 = new MessageBody().new TxtMessage();
                    txtMessage2.img = json.getString("sendUserImg");
                    txtMessage2.msg = json.getString("content");
                    txtMessage2.nick = json.getString("sendUsername");
                    txtMessage2.roleId = json.getString("sendUserRole");
                    txtMessage2.time = json.getString("msgSendTime");
                    txtMessage2.userId = json.getString("sendUserId");
                    // In the -1 case only allMessages grows, with no teacher filtering. In the -2
                    // case only teacherMessages grows. For live messages, the text goes to
                    // allMessages and is also copied to teacherMessages when the sender id equals
                    // activity.teacherId.
                    if (message.arg2 == -1) {
                        this.activity.allMessages.add(0, txtMessage2);
                    } else if (message.arg2 == -2) {
                        this.activity.teacherMessages.add(0, txtMessage2);
                        this.activity.teacherMessageAdapter.notifyDataSetChanged();
                        this.activity.teacherMessageList.setSelection(this.activity.teacherMessages.size() - 1);
                    } else {
                        this.activity.allMessages.add(txtMessage2);
                        if (this.activity.teacherId.equals(txtMessage2.userId)) {
                            this.activity.teacherMessages.add(txtMessage2);
                            this.activity.teacherMessageAdapter.notifyDataSetChanged();
                            this.activity.teacherMessageList.setSelection(this.activity.teacherMessages.size() - 1);
                        }
                    }
                    // The red dot, the allMessages refresh and the scroll to the last row run for
                    // every arg2 value, including -2 where allMessages did not change.
                    this.activity.updateRedDot(R.id.dyLayout);
                    this.activity.allMessageAdapter.notifyDataSetChanged();
                    this.activity.allMessageList.setSelection(this.activity.allMessages.size() - 1);
                } else if (value.equals("10")) {
                    // A live image whose sender matches this device's stored globalId is dropped.
                    // Only the arg2 -1 and -2 insert paths accept one's own images. An unset
                    // globalId defaults to "", which matches no real sender id.
                    if (json.getString("sendUserId").equals(RoomMainActivity.userPrefs.getString("globalId", "")) && message.arg2 != -1 && message.arg2 != -2) {
                        return;
                    }
                    ImgMessage imgMessage = new ImgMessage();
                    imgMessage.path = json.getString("content");
                    // The thumbnail path is derived from the full image path by the activity's
                    // buildLiteFileName.
                    imgMessage.Thumbnail_path = this.activity.buildLiteFileName(imgMessage.path);
                    imgMessage.img = json.getString("sendUserImg");
                    imgMessage.nick = json.getString("sendUsername");
                    imgMessage.roleId = json.getString("sendUserRole");
                    imgMessage.time = json.getString("msgSendTime");
                    imgMessage.userId = json.getString("sendUserId");
                    imgMessage.roomId = this.activity.roomId;
                    if (message.arg2 == -1) {
                        this.activity.allMessages.add(0, imgMessage);
                    } else if (message.arg2 == -2) {
                        this.activity.teacherMessages.add(0, imgMessage);
                        this.activity.teacherMessageAdapter.notifyDataSetChanged();
                        this.activity.teacherMessageList.setSelection(this.activity.teacherMessages.size() - 1);
                    } else {
                        this.activity.allMessages.add(imgMessage);
                        if (this.activity.teacherId.equals(imgMessage.userId)) {
                            this.activity.teacherMessages.add(imgMessage);
                            this.activity.teacherMessageAdapter.notifyDataSetChanged();
                            this.activity.teacherMessageList.setSelection(this.activity.teacherMessages.size() - 1);
                        }
                    }
                    this.activity.updateRedDot(R.id.dyLayout);
                    this.activity.allMessageAdapter.notifyDataSetChanged();
                    this.activity.allMessageList.setSelection(this.activity.allMessages.size() - 1);
                } else if (value.equals("20")) {
                    if (json.getString("sendUserId").equals(RoomMainActivity.userPrefs.getString("globalId", "")) && message.arg2 != -1 && message.arg2 != -2) {
                        return;
                    }
                    RecorderMessage recorderMessage = new RecorderMessage();
                    // The local path is SDPATH plus the sender id as a folder, then the content as
                    // the file name. For example, sender "42" and content "a.amr" give SDPATH +
                    // "42/a.amr".
                    recorderMessage.path = FileUtils.SDPATH + json.getString("sendUserId") + "/" + json.getString("content");
                    recorderMessage.roomId = json.getString("roomId");
                    recorderMessage.img = json.getString("sendUserImg");
                    recorderMessage.nick = json.getString("sendUsername");
                    recorderMessage.roleId = json.getString("sendUserRole");
                    recorderMessage.time = json.getString("msgSendTime");
                    recorderMessage.userId = json.getString("sendUserId");
                    // A missing or null voiceSeconds falls back to 5 seconds. Otherwise the number
                    // is read with getInt, and then with parseInt on the string. If both fail,
                    // sendTime is left unchanged, and the message is still shown.
                    if (json.isNull("voiceSeconds")) {
                        recorderMessage.sendTime = 5.0f;
                    } else {
                        try {
                            recorderMessage.sendTime = json.getInt("voiceSeconds");
                        } catch (Exception e) {
                            try {
                                recorderMessage.sendTime = Integer.parseInt(json.getString("voiceSeconds"));
                            } catch (Exception e2) {
                            }
                        }
                    }
                    // Every received voice item is stored with readFlag "1".
                    recorderMessage.readFlag = "1";
                    if (message.arg2 == -1) {
                        this.activity.allMessages.add(0, recorderMessage);
                    } else if (message.arg2 == -2) {
                        this.activity.teacherMessages.add(0, recorderMessage);
                        this.activity.teacherMessageAdapter.notifyDataSetChanged();
                        this.activity.teacherMessageList.setSelection(this.activity.teacherMessages.size() - 1);
                    } else {
                        this.activity.allMessages.add(recorderMessage);
                        if (this.activity.teacherId.equals(recorderMessage.userId)) {
                            this.activity.teacherMessages.add(recorderMessage);
                            this.activity.teacherMessageAdapter.notifyDataSetChanged();
                            this.activity.teacherMessageList.setSelection(this.activity.teacherMessages.size() - 1);
                        }
                    }
                    this.activity.updateRedDot(R.id.dyLayout);
                    this.activity.allMessageAdapter.notifyDataSetChanged();
                    this.activity.allMessageList.setSelection(this.activity.allMessages.size() - 1);
                } else if (value.equals("30")) {
                    // The yhLayout red dot is set for any raise message, before the sender filters
                    // below run.
                    if (json.has("content") && json.getString("content").equals("1")) {
                        this.activity.updateRedDot(R.id.yhLayout);
                    }
                    // If handDownUserId names this device's user, only activity.raiseHand() runs.
                    // Messages this user sent are ignored. All other senders update handRaiseList.
                    if (json.has("handDownUserId") && this.activity.userIdText.equals(json.getString("handDownUserId"))) {
                        this.activity.raiseHand();
                    } else if (json.getString("sendUserId").equals(this.activity.userIdText)) {
                    } else {
                        if (json.getString("content").equals("1")) {
                            // Raises from the teacher are ignored, so the teacher never appears in
                            // handRaiseList.
                            if (json.getString("sendUserId").equals(this.activity.teacherId)) {
                                return;
                            }
                            userMap = null;
                            // Linear search of userList by globalId. A sender not in userList ends
                            // processing without changes. An entry lacking globalId throws a
                            // NullPointerException, which the outer catch logs.
                            for (j = 0; j < this.activity.userList.size(); j++) {
                                if (((Map) this.activity.userList.get(j)).get("globalId").equals(json.getString("sendUserId"))) {
                                    userMap = (Map) this.activity.userList.get(j);
                                    break;
                                }
                            }
                            if (userMap == null) {
                                return;
                            }
                            // add the user only if not already in the raised-hand list
                            for (j = 0; j < this.activity.handRaiseList.size(); j++) {
                                if (this.activity.handRaiseList.get(j).get("globalId").equals(json.getString("sendUserId"))) {
                                    flag = false;
                                    break;
                                }
                            }
                            // Duplicates are blocked. If the same user raises twice, the second
                            // pass finds them and sets flag false, so the list and count stay the
                            // same.
                            if (flag) {
                                this.activity.handRaiseList.add(userMap);
                                this.activity.handRaiseAdapter.notifyDataSetChanged();
                                // The counter text always shows handRaiseList.size() after the
                                // change.
                                this.activity.roomTeacherCountText.setText(String.valueOf(this.activity.handRaiseList.size()));
                            }
                        } else {
                            // Hand-down messages from the teacher are also ignored.
                            if (json.getString("sendUserId").equals(this.activity.teacherId)) {
                                return;
                            }
                            Log.e("MediaControlUnit", "K12MCU2UI_HAND_DOWN");
                            // Removes only the first entry with the sender's globalId. The adapter
                            // and counter refresh even when no entry matched.
                            for (int k = 0; k < this.activity.handRaiseList.size(); k++) {
                                if (((Map) this.activity.handRaiseList.get(k)).get("globalId").equals(json.getString("sendUserId"))) {
                                    this.activity.handRaiseList.remove(k);
                                    break;
                                }
                            }
                            this.activity.handRaiseAdapter.notifyDataSetChanged();
                            this.activity.roomTeacherCountText.setText(String.valueOf(this.activity.handRaiseList.size()));
                        }
                    }
                } else if (value.equals("50")) {
                    MessageBody.GiftMessage giftMessage = new MessageBody().new GiftMessage();
                    giftMessage.img = json.getString("sendUserImg");
                    giftMessage.giftId = json.getString("content");
                    giftMessage.giftCount = json.getString("giftCount");
                    giftMessage.nick = json.getString("sendUsername");
                    giftMessage.roleId = json.getString("sendUserRole");
                    giftMessage.time = json.getString("msgSendTime");
                    giftMessage.userId = json.getString("sendUserId");
                    giftMessage.acceptUsername = json.getString("acceptUsername");
                    giftMessage.giftName = json.getString("giftName");
                    // Looks up the gift id in the static giftList catalog. On a match, giftImg
                    // becomes external storage + "/files" + imgPath, and the catalog name replaces
                    // the name sent in the message. With no match, giftImg stays unset and the
                    // sent giftName is kept.
                    while (i < RoomMainActivity.giftList.length()) {
                        JSONObject gift = RoomMainActivity.giftList.getJSONObject(i);
                        if (gift.get("id").toString().equals(giftMessage.giftId)) {
                            giftMessage.giftImg = Environment.getExternalStorageDirectory() + "/files" + gift.get("imgPath").toString();
                            giftMessage.giftId = gift.get("id").toString();
                            giftMessage.giftName = gift.get("name").toString();
                            break;
                        }
                        i++;
                    }
                    this.activity.allMessages.add(giftMessage);
                    if (this.activity.teacherId.equals(giftMessage.userId)) {
                        this.activity.teacherMessages.add(giftMessage);
                        this.activity.teacherMessageAdapter.notifyDataSetChanged();
                        this.activity.teacherMessageList.setSelection(this.activity.teacherMessages.size() - 1);
                    }
                    this.activity.updateRedDot(R.id.dyLayout);
                    this.activity.allMessageAdapter.notifyDataSetChanged();
                    this.activity.allMessageList.setSelection(this.activity.allMessages.size() - 1);
                } else if (value.equals("51")) {
                    while (i < this.activity.userList.size()) {
                        if (this.activity.userList.get(i).get("globalId").equals(json.getString("acceptUserId"))) {
                            if (((Map) this.activity.userList.get(i)).get("xz1") == null) {
                                ((Map) this.activity.userList.get(i)).put("xz1", json.getString("content"));
                            } else {
                                ((Map) this.activity.userList.get(i)).put("xz2", json.getString("content"));
                            }
                            break;
                        } else {
                            i++;
                        }
                    }
                    this.activity.userAdapter.notifyDataSetChanged();
                } else if (value.equals("52")) {
                } else {
                    // typeId "62" adds a class announcement. The newest goes to the front, and the
                    // banner shows the fixed prefix plus its title. A null result from
                    // creatClassAnnouncementData is ignored.
                    if (value.equals("62")) {
                        ClassAnnouncementData announcement = ClassAnnouncementData.creatClassAnnouncementData(json);
                        if (announcement != null) {
                            this.activity.announcements.add(0, announcement);
                            this.activity.announcementText.setText("班级公告：" + this.activity.announcements.get(0).title);
                        }
                    } else if (value.equals("53")) {
                        text = json.getString("acceptUserId");
                        // flag compares the target with the globalId stored in userPrefs. The
                        // checks below that use text compare it with userIdText instead, so both
                        // identity sources must agree for own-device handling to be consistent.
                        if (json.getString("acceptUserId").equals(RoomMainActivity.userPrefs.getString("globalId", ""))) {
                            flag = true;
                        } else {
                            flag = false;
                        }
                        Map acceptUser = null;
                        // acceptUser stays null when the target is not in userList. In that case
                        // only the media and own-device steps run.
                        for (int k = 0; k < this.activity.userList.size(); k++) {
                            if (this.activity.userList.get(k).get("globalId").equals(json.getString("acceptUserId"))) {
                                acceptUser = (Map) this.activity.userList.get(k);
                                break;
                            }
                        }
                        if (json.getString("content").equals("Y")) {
                            // Media placement changes only while a class is running, and only when
                            // mediaControl exists. The own user moves the camera, and others move
                            // a remote video view.
                            if (RoomMainActivity.classStatus.isStartClass()) {
                                if (this.activity.userIdText.equals(text)) {
                                    if (RoomMainActivity.mediaControl != null) {
                                        RoomMainActivity.mediaControl.resetCameraPlaceForUserUpOrDownManage(text, true, "", flag);
                                    }
                                } else if (RoomMainActivity.mediaControl != null) {
                                    RoomMainActivity.mediaControl.resetVideoPlaceForUserUpOrDownManage(text, true, "");
                                }
                            }
                            // The insert position is computed before the user joins
                            // assistantUsers. This assumes userList keeps teachers, then
                            // assistants, then the other groups. For example, 1 teacher and 2
                            // assistants give index 3, just after the existing assistants.
                            index = this.activity.teacherUsers.size() + this.activity.assistantUsers.size();
                            if (acceptUser != null) {
                                this.activity.userList.remove(acceptUser);
                                // The user is removed from whichever group list matches their old
                                // roleName: studentUsers, parentUsers or auditorUsers.
                                if (((String) acceptUser.get("roleName")).equals("学生")) {
                                    this.activity.studentUsers.remove(acceptUser);
                                } else if (((String) acceptUser.get("roleName")).equals("家长")) {
                                    this.activity.parentUsers.remove(acceptUser);
                                } else if (((String) acceptUser.get("roleName")).equals("旁听")) {
                                    this.activity.auditorUsers.remove(acceptUser);
                                }
                                acceptUser.put("roleName", "助教");
                                this.activity.assistantUsers.add(acceptUser);
                                this.activity.userList.add(index, acceptUser);
                            }
                            // Only on the promoted user's own device does this grant assistant
                            // state: roleId "0", the status button, resumeAllowed, isAssistant and
                            // hasRoleAccess.
                            if (flag) {
                                this.activity.roomStatusButton.setVisibility(View.VISIBLE);
                                this.activity.roleId = "0";
                                this.activity.resumeAllowed = true;
                                this.activity.isAssistant = true;
                                this.activity.hasRoleAccess = true;
                            }
                            // Before class starts, the promoted user switches from the student
                            // layout to the teacher layout. Visibility 0 and 8 are View.VISIBLE
                            // and View.GONE.
                            if (this.activity.userIdText.equals(text) && !RoomMainActivity.classStatus.isStartClass()) {
                                if (this.activity.studentsMainLayout.getVisibility() == 0) {
                                    this.activity.studentsMainLayout.setVisibility(View.GONE);
                                }
                                if (this.activity.teacherMainLayout.getVisibility() == 8) {
                                    this.activity.teacherMainLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            int position;
                            // Demotion of this device's user: the status button hides and
                            // hasRoleAccess is cleared. Before class starts, the layout returns to
                            // the student view.
                            if (this.activity.userIdText.equals(text)) {
                                this.activity.roomStatusButton.setVisibility(View.GONE);
                                if (RoomMainActivity.classStatus.isStartClass()) {
                                    // If the demoted user is the one stored as teacherId while a
                                    // class runs, the class is stopped locally. The current
                                    // teacher becomes roomOwnerId, surfaces and layouts reset,
                                    // stopClass is called with the user's id, the class is marked
                                    // stopped, all media close, class state resets, and sharing is
                                    // re-enabled.
                                    if (this.activity.teacherId.equals(this.activity.userIdText)) {
                                        this.activity.isAssistant = false;
                                        RoomMainActivity.classStatus.setmNowAttendClassTeacher(this.activity.roomOwnerId);
                                        this.activity.setSurfaceState(1, false);
                                        this.activity.setLayoutVisible(0, true);
                                        this.activity.statusControl.stopClass(Long.valueOf(this.activity.userIdText));
                                        RoomMainActivity.classStatus.setStartClass(false);
                                        RoomMainActivity.mediaControl.CloseAllMedia();
                                        this.activity.resetClassState();
                                        this.activity.sharedOnclick.setStartShare(true);
                                    }
                                } else {
                                    this.activity.studentsMainLayout.setVisibility(View.VISIBLE);
                                    this.activity.teacherMainLayout.setVisibility(View.GONE);
                                }
                                this.activity.hasRoleAccess = false;
                            }
                            // The server reports the user's new room role as JSON text. If that
                            // text or acceptUser is null, the list entry and media placement are
                            // left unchanged.
                            String roomUserType = RoomApi.getRoomUserType(json.getString("acceptUserId"), this.activity.roomId, this.activity.context);
                            JSONObject roleJson = null;
                            if (!(acceptUser == null || roomUserType == null)) {
                                roleJson = new JSONObject(roomUserType);
                                // value now holds the role name. It is "" when the response has no
                                // "role" field.
                                value = "";
                                if (roleJson.has("role")) {
                                    value = String.valueOf(roleJson.getString("role"));
                                }
                                if (RoomMainActivity.classStatus.isStartClass()) {
                                    if (this.activity.userIdText.equals(text)) {
                                        if (RoomMainActivity.mediaControl != null) {
                                            RoomMainActivity.mediaControl.resetCameraPlaceForUserUpOrDownManage(text, false, value, flag);
                                        }
                                    } else if (RoomMainActivity.mediaControl != null) {
                                        RoomMainActivity.mediaControl.resetVideoPlaceForUserUpOrDownManage(text, false, value);
                                    }
                                }
                                // The user is removed from userList and assistantUsers before the
                                // position is computed, so the group counts exclude them. For
                                // example, 1 teacher, 1 remaining assistant and 3 students give
                                // position 5, right after the students.
                                this.activity.userList.remove(acceptUser);
                                this.activity.assistantUsers.remove(acceptUser);
                                acceptUser.put("roleName", value);
                                if (value.equals("学生")) {
                                    position = (this.activity.teacherUsers.size() + this.activity.assistantUsers.size()) + this.activity.studentUsers.size();
                                    this.activity.studentUsers.add(acceptUser);
                                } else if (value.equals("家长")) {
                                    position = ((this.activity.teacherUsers.size() + this.activity.assistantUsers.size()) + this.activity.studentUsers.size()) + this.activity.parentUsers.size();
                                    this.activity.parentUsers.add(acceptUser);
                                } else if (value.equals("旁听")) {
                                    position = (((this.activity.teacherUsers.size() + this.activity.assistantUsers.size()) + this.activity.studentUsers.size()) + this.activity.parentUsers.size()) + this.activity.auditorUsers.size();
                                    this.activity.auditorUsers.add(acceptUser);
                                } else {
                                    position = i;
                                }
                                this.activity.userList.add(position, acceptUser);
                            }
                            // On the demoted user's own device, roleId becomes "2", "3" or "4" for
                            // the student, parent or auditor role. Any other role leaves roleId as
                            // it was.
                            if (flag) {
                                this.activity.isAssistant = false;
                                if (roleJson != null && roleJson.has("role")) {
                                    if (roleJson.getString("role").equals("学生")) {
                                        this.activity.roleId = "2";
                                    } else if (roleJson.getString("role").equals("家长")) {
                                        this.activity.roleId = "3";
                                    } else if (roleJson.getString("role").equals("旁听")) {
                                        this.activity.roleId = "4";
                                    }
                                }
                            }
                        }
                        this.activity.userAdapter.notifyDataSetChanged();
                    } else if (value.equals("60")) {
                        text = json.getString("acceptUserId");
                        if (RoomMainActivity.userPrefs.getString("globalId", "").equals(text)) {
                            ToastCommom.createToastConfig().ToastShow(this.activity.context, "您已被请出该课堂");
                            this.activity.mainHandler.sendEmptyMessage(1);
                        }
                    } else {
                        // typeId "61" sets a user's speech state. Content "N" stores sendFlag
                        // "false" and allows speech on the target's own device. Any other content
                        // stores sendFlag "true" and disallows speech.
                        if (value.equals("61")) {
                            userMap = null;
                            for (index = 0; index < this.activity.userList.size(); index++) {
                                if (this.activity.userList.get(index).get("globalId").equals(json.getString("acceptUserId"))) {
                                    userMap = (Map) this.activity.userList.get(index);
                                    break;
                                }
                            }
                            // An unknown target ends processing before allowSpeech is touched,
                            // even on the target's own device.
                            if (userMap == null) {
                                return;
                            }
                            if (json.getString("content").equals("N")) {
                                if (RoomMainActivity.userPrefs.getString("globalId", "").equals(json.getString("acceptUserId"))) {
                                    RoomMainActivity.allowSpeech = true;
                                }
                                userMap.put("sendFlag", "false");
                            } else {
                                userMap.put("sendFlag", "true");
                                if (RoomMainActivity.userPrefs.getString("globalId", "").equals(json.getString("acceptUserId"))) {
                                    RoomMainActivity.allowSpeech = false;
                                }
                            }
                            this.activity.userAdapter.notifyDataSetChanged();
                            return;
                        } else if (value.equals("63")) {
                            if (!RoomMainActivity.userPrefs.getString("globalId", "").equals(json.getString("sendUserId"))) {
                                if (this.activity.canShare()) {
                                    this.activity.sharedOnclick.sendGXMode(BitmapUtils.creatBitMapForRes(this.activity.getResources(), R.drawable.whitepaper), "whitepaper");
                                }
                            }
                        } else if (value.equals("64")) {
                            if (!(RoomMainActivity.userPrefs.getString("globalId", "").equals(json.getString("sendUserId")) || RoomMainActivity.mediaControl == null)) {
                                ((TextView) this.activity.shareToolLayout.findViewById(R.id.gxTxt)).setText("申请教具");
                                if (RoomMainActivity.classStatus != null) {
                                    RoomMainActivity.classStatus.setCurrShareUserId(json.getString("sendUserId"));
                                }
                            }
                        } else if (value.equals("65")) {
                            this.activity.coursewareList.clear();
                            JSONObject coursewareJson = CoursewareApi.findCoursewareByRoomId(this.activity.context, "10", "1", this.activity.roomId, this.activity.userIdText);
                            if (coursewareJson != null) {
                                JSONArray rows = coursewareJson.getJSONArray("rows");
                                for (index = 0; index < rows.length(); index++) {
                                    JSONObject row = (JSONObject) rows.get(index);
                                    userMap = new HashMap();
                                    // Each display name gets its zero-based row index and two
                                    // spaces as a prefix. For example, row 0 named "Math" becomes
                                    // "0  Math".
                                    userMap.put("kjName", index + "  " + row.getString("coursewareName"));
                                    userMap.put("kjzt", "");
                                    userMap.put("filePath", row.getString("filePath"));
                                    userMap.put("kjUser", this.activity.teacherId);
                                    userMap.put("kjId", row.getString("id"));
                                    // A row with no isPurchase field is stored as purchased
                                    // ("true").
                                    userMap.put("kjPurchase", row.has("isPurchase") ? row.getString("isPurchase") : "true");
                                    this.activity.coursewareList.add(userMap);
                                }
                                if (this.activity.coursewareAdapter != null) {
                                    this.activity.coursewareAdapter.setRows(this.activity.coursewareList);
                                    this.activity.coursewareAdapter.notifyDataSetChanged();
                                }
                            } else {
                                return;
                            }
                        } else if (value.equals("70")) {
                        } else {
                            // typeId "71" asks for the current share state. The reply is a typeId
                            // "72" message sent point-to-point to the requester.
                            if (value.equals("71")) {
                                // answer with the current share state, defaulting to the whiteboard
                                if (!(this.activity.currentFilePath != null || this.activity.currentFileBase != null)) {
                                    this.activity.currentFilePath = "1";
                                    this.activity.currentFileBase = "whitepaper";
                                }
                                if (this.activity.currentFileExtra == null) {
                                    this.activity.currentFileExtra = "1";
                                }
                                if (TextUtils.isEmpty(this.activity.fileUploaderUserId)) {
                                    this.activity.fileUploaderUserId = "0";
                                }
                                // currentFileExtra must be numeric here, because Integer.valueOf
                                // otherwise throws. userIdText and fileUploaderUserId must parse
                                // as ints too; otherwise no reply goes out.
                                if (this.activity.currentFilePath != null && this.activity.currentFileBase != null) {
                                    JSONObject shareState = new JSONObject();
                                    shareState.put("id", Integer.valueOf(this.activity.currentFileExtra));
                                    shareState.put("fileType", this.activity.currentFilePath);
                                    shareState.put("fileName", this.activity.currentFileBase);
                                    shareState.put("curRotateAngle", this.activity.currentRotation);
                                    shareState.put("totalPageCount", this.activity.totalPageCount);
                                    shareState.put("curPage", this.activity.currentPage);
                                    shareState.put("typeId", "72");
                                    shareState.put("sendUserId", Integer.parseInt(this.activity.userIdText));
                                    shareState.put("fileUploaderUserId", Integer.parseInt(this.activity.fileUploaderUserId));
                                    // The length passed is the JSON text's String.length(), a
                                    // count of UTF-16 chars.
                                    this.activity.sendP2pMessage(Integer.parseInt(json.getString("sendUserId")), shareState.toString(), shareState.toString().length());
                                }
                            } else if (value.equals("72")) {
                                if ((RoomMainActivity.classStatus == null || !json.has("sendUserId") || json.getString("sendUserId").equals(RoomMainActivity.classStatus.getCurrShareUserId()) || "-1".equals(RoomMainActivity.classStatus.getCurrShareUserId())) && RoomMainActivity.classStatus != null && RoomMainActivity.classStatus.isStartClass()) {
                                    // Rotation in publicOnclick is reset before the new file state
                                    // is applied.
                                    if (this.activity.publicOnclick != null) {
                                        this.activity.publicOnclick.setInitRotation();
                                    }
                                    if (json.has("fileType")) {
                                        // fileType picks the view mode. Type 1 hides the share
                                        // buttons and teacher controls. Type 2 shows the share
                                        // buttons, and teacher controls only for the current share
                                        // user. Type 3 enables page scrolling and the sharing
                                        // name, with touch only for a current share user who can
                                        // share. Other values only rescale the bitmap.
                                        switch (json.getInt("fileType")) {
                                            case 1:
                                                this.activity.scrollImageLayout.setShowOrHide(true);
                                                this.activity.scrollImageLayout.setScoll(false);
                                                this.activity.scrollImageLayout.scaleBitmap(true);
                                                this.activity.setWindowVisible(false);
                                                this.activity.setShareButtonsVisible(false);
                                                this.activity.findViewById(R.id.sharingName).setVisibility(View.GONE);
                                                this.activity.updateShareLayer(0);
                                                this.activity.hideTeacherControls();
                                                break;
                                            case 2:
                                                this.activity.scrollImageLayout.setShowOrHide(false);
                                                this.activity.scrollImageLayout.setScoll(false);
                                                this.activity.scrollImageLayout.scaleBitmap(true);
                                                this.activity.setWindowVisible(false);
                                                this.activity.setShareButtonsVisible(true);
                                                this.activity.findViewById(R.id.sharingName).setVisibility(View.GONE);
                                                if (this.activity.isCurrentShareUser()) {
                                                    if (this.activity.isAnnotationHidden()) {
                                                        this.activity.updateShareLayer(8);
                                                    }
                                                    this.activity.showTeacherControls();
                                                    break;
                                                }
                                                this.activity.updateShareLayer(0);
                                                break;
                                            case 3:
                                                this.activity.scrollImageLayout.setShowOrHide(true);
                                                this.activity.scrollImageLayout.setScoll(true);
                                                this.activity.scrollImageLayout.scaleBitmap(false);
                                                this.activity.setWindowVisible(true);
                                                this.activity.setShareButtonsVisible(true);
                                                this.activity.scrollImageLayout.setTouchFlag(false);
                                                this.activity.findViewById(R.id.sharingName).setVisibility(View.VISIBLE);
                                                if (this.activity.isCurrentShareUser()) {
                                                    if (this.activity.canShare()) {
                                                        this.activity.scrollImageLayout.setTouchFlag(true);
                                                    }
                                                    if (this.activity.isAnnotationHidden()) {
                                                        this.activity.updateShareLayer(8);
                                                    }
                                                    this.activity.showAllTeacherControls();
                                                    break;
                                                }
                                                this.activity.updateShareLayer(0);
                                                break;
                                            default:
                                                this.activity.scrollImageLayout.scaleBitmap(true);
                                                break;
                                        }
                                    }
                                    // The sender's window height is passed on to
                                    // scrollImageLayout.
                                    if (json.has("tchWndHeight")) {
                                        this.activity.scrollImageLayout.setTeacherScreenH(json.getInt("tchWndHeight"));
                                    }
                                    // File type, name, id, page and page count are updated only
                                    // when present and non-empty, so missing fields keep their
                                    // earlier values. Rotation is the exception: a missing or
                                    // empty curRotateAngle resets it to 0.
                                    if (!(json.isNull("fileType") || json.getString("fileType").equals(""))) {
                                        this.activity.currentFilePath = json.getString("fileType");
                                    }
                                    if (!(json.isNull("fileName") || json.getString("fileName").equals(""))) {
                                        this.activity.currentFileBase = json.getString("fileName");
                                    }
                                    if (json.has("id") && !json.getString("id").equals("")) {
                                        this.activity.currentFileExtra = json.getString("id");
                                    }
                                    if (!(json.isNull("curPage") || json.getString("curPage").equals(""))) {
                                        this.activity.currentPage = Integer.parseInt(json.getString("curPage"));
                                    }
                                    // A non-zero page count rebuilds the page picker. For example,
                                    // 3 gives [1, 2, 3]. A count of 0 leaves the old list in
                                    // place.
                                    if (!(json.isNull("totalPageCount") || json.getString("totalPageCount").equals(""))) {
                                        this.activity.totalPageCount = Integer.parseInt(json.getString("totalPageCount"));
                                        if (this.activity.totalPageCount != 0) {
                                            this.activity.numberList.clear();
                                            for (index = 0; index < this.activity.totalPageCount; index++) {
                                                this.activity.numberList.add(Integer.valueOf(index + 1));
                                            }
                                            this.activity.numberAdapter.notifyDataSetChanged();
                                        }
                                    }
                                    if (json.isNull("curRotateAngle") || json.getString("curRotateAngle").equals("")) {
                                        this.activity.currentRotation = 0;
                                    } else {
                                        this.activity.currentRotation = Integer.parseInt(json.getString("curRotateAngle"));
                                    }
                                    // The uploader id is kept as an int in this handler and as a
                                    // string on the activity. The int is used for the fileType "2"
                                    // load below.
                                    if (json.has("fileUploaderUserId")) {
                                        this.fileUploaderId = json.getInt("fileUploaderUserId");
                                        this.activity.fileUploaderUserId = json.getString("fileUploaderUserId");
                                    }
                                    // From here fileType must be present, because getString throws
                                    // otherwise. The state updates above then stay applied, but no
                                    // file loads.
                                    this.activity.setLayoutVisible(0, false);
                                    if (json.getString("fileType").equals("1")) {
                                        Log.e("statrClass", "**72****" + json.getString("fileName"));
                                        this.activity.onFileEvent(json.getString("fileName"));
                                    } else if (json.getString("fileType").equals("2")) {
                                        ToastCommom.createToastConfig().ToastShow(this.activity.context, "正在获取共享图片，请稍等！");
                                        this.activity.fileUploaderUserId = json.getString("fileUploaderUserId");
                                        value = FileUtils.SDPATH + this.activity.fileUploaderUserId + "/" + json.getString("fileName");
                                        this.activity.loadImage(this.fileUploaderId, this.activity.scrollImageLayout.mImage, value, this.activity.fileUploaderUserId, this.activity.fileUploaderUserId, this.activity.currentRotation);
                                    } else if (json.getString("fileType").equals("3")) {
                                        if (this.activity.scrollImageLayout.getVisibility() == 8) {
                                            this.activity.scrollImageLayout.setVisibility(View.VISIBLE);
                                        }
                                        folder = this.activity.roomId + "/" + this.activity.currentFileBase;
                                        FileUtils.creatFile(this.activity.roomId);
                                        FileUtils.creatFile(folder);
                                        imagePath = FileUtils.SDPATH + folder + "/" + this.activity.currentFileBase + "_" + this.activity.currentPage + ".png";
                                        this.activity.fileUploaderUserId = this.activity.roomOwnerId;
                                        this.activity.loadImage(Integer.parseInt(this.activity.fileUploaderUserId), this.activity.scrollImageLayout.mImage, imagePath, this.activity.fileUploaderUserId, folder, this.activity.currentRotation);
                                    }
                                }
                            } else if (value.equals("73")) {
                                text = json.getString("content");
                                this.activity.currentRotation = Integer.parseInt(text);
                                Bitmap rotated = ImageUtil.toturn(this.activity.currentBitmap, this.activity.currentRotation);
                                this.activity.scrollImageLayout.setImageBitmap(rotated);
                            } else if (value.equals("74")) {
                                if (this.activity.scrollImageLayout != null) {
                                    this.activity.scrollImageLayout.setScrollToZero();
                                }
                                this.activity.currentRotation = 0;
                                this.activity.currentPage = Integer.parseInt(json.getString("content"));
                                folder = this.activity.roomId + "/" + this.activity.currentFileBase;
                                FileUtils.creatFile(this.activity.roomId);
                                FileUtils.creatFile(folder);
                                imagePath = FileUtils.SDPATH + folder + "/" + this.activity.currentFileBase + "_" + this.activity.currentPage + ".png";
                                this.activity.loadImage(Integer.parseInt(this.activity.fileUploaderUserId), this.activity.scrollImageLayout.mImage, imagePath, this.activity.fileUploaderUserId, folder, 0);
                                // The spinner is zero-based while pages start at 1. For example,
                                // page 3 selects index 2, and page 0 is clamped to index 0.
                                if (this.activity.currentPage == 0) {
                                    this.activity.sharingSpinner.setSelection(0);
                                } else {
                                    this.activity.sharingSpinner.setSelection(this.activity.currentPage - 1);
                                }
                            } else if (value.equals("75")) {
                                if (!(this.activity.scrollImageLayout == null || !json.has("content") || TextUtils.isEmpty(json.getString("content")))) {
                                    this.activity.scrollImageLayout.setScrollTo(Math.abs(Float.valueOf(json.getString("content")).floatValue()));
                                }
                            } else if (value.equals("80") && json.has("roomType")) {
                                int roomType = json.getInt("roomType");
                                if (roomType == 1) {
                                    for (Map<String, String> auditor : this.activity.auditorUsers) {
                                        if (auditor.get("globalId").equals(this.activity.userIdText)) {
                                            ToastCommom.createToastConfig().ToastShow(this.activity.context, "老师修改了教室权限！");
                                            this.activity.finish();
                                        }
                                    }
                                } else if (roomType == 2) {
                                    ToastCommom.createToastConfig().ToastShow(this.activity.context, "老师修改了教室权限！");
                                    if (!(this.activity.roomOwnerId.equals(this.activity.userIdText) || this.activity.isAssistant)) {
                                        this.activity.finish();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text "null", so logging never
            // throws here.
            Log.e("RoomMainActivity-2315", String.valueOf(e.getMessage()));
            e.printStackTrace();
        }
    }
}
