/*
 * Handles clicks on the shared controls of RoomMainActivity by switching on the clicked view's id
 * and acting directly on that activity's views and fields. The chat input cases first check the
 * static RoomMainActivity.allowSpeech flag. Chat text and gifts go out through
 * ChatRoom.sendChatMsg, while shared-image rotation and paging go out as JSON through
 * rm.sendAllMessage. The gift path reads and writes the balance in RoomMainActivity.userPrefs and
 * uses rm.giftReady to block a second send while one is running. An exception inside a case is
 * caught and logged, and the rest of that case is skipped.
 */
package com.easemob.xxdd.event;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.desmond.squarecamera.CameraActivity;
import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.AlbumActivity;
import com.easemob.xxdd.activity.RoomMainActivity;
import com.easemob.xxdd.api.AnalysisSender;
import com.easemob.xxdd.api.ConsumeApi;
import com.easemob.xxdd.chat.ChatRoom;
import com.easemob.xxdd.view.Bimp;
import com.easemob.xxdd.view.ListItem;
import com.easemob.xxdd.view.PublicWay;
import com.easemob.xxdd.view.ToastCommom;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 名称：RoomMainPublicOnclick</br>
 * 描述：房间内公共按钮事件监听<br>
 *
 */
public class RoomMainPublicOnclick implements View.OnClickListener {

    /**
     * Every case reads and changes fields and views of this activity.
     */
    RoomMainActivity rm;

    /*
    礼物窗口用到的用户名 和id
     */
    String globalId;
    /**
     * Only the three-argument constructor sets these. With the one-argument constructor both stay
     * null, and the addGift case passes the nulls on in its map.
     */
    String userName;

    public RoomMainPublicOnclick(RoomMainActivity rm) {
        this.rm = rm;
    }

    /**
     * Quarter turns of the shared image, kept in the range 0 to 3 across clicks. The value sent is
     * rotation times 90 degrees.
     */
    int rotation = 0;

    public void setInitRotation() {
        // After a reset, the next clockwise click sends 90 and the next anticlockwise click sends
        // 270.
        rotation = 0;
    }

    public RoomMainPublicOnclick(RoomMainActivity rm, String globalId, String userName) {
        this.rm = rm;
        this.globalId = globalId;
        this.userName = userName;
    }

    @Override
    public void onClick(View v) {
        try {
            // The default branch sits in the middle of the switch, but it still runs only for ids
            // that match no case.
            switch (v.getId()) {
                case R.id.gallery://聊天图片玩法
                    // allowSpeech is static on RoomMainActivity. When it is false, each case that
                    // checks it stops here with a toast.
                    if (!RoomMainActivity.allowSpeech) {
                        ToastCommom.createToastConfig().ToastShow(rm, "您已被禁止发言");
                        return;
                    }
                    // PublicWay.num and PublicWay.cls are static, so they stay set after this
                    // method returns. onDestroy clears cls only while it still points at this
                    // activity. Bimp.tempSelectBitmap is emptied before AlbumActivity opens.
                    PublicWay.num = 1;
                    PublicWay.cls = rm;
                    Bimp.tempSelectBitmap.clear();
                    Intent it = new Intent(rm, AlbumActivity.class);
                    rm.startActivity(it);

                    break;
                case R.id.imgImageView://聊天时图片模式思想
                    if (!RoomMainActivity.allowSpeech) {
                        ToastCommom.createToastConfig().ToastShow(rm, "您已被禁止发言");
                        return;
                    }
                    // If the image panel is visible, it is hidden along with imgTextView and the
                    // button gets its normal icon. Otherwise both are shown with the pressed icon.
                    // The audio panel is hidden in both cases.
                    if (rm.imgLayout.getVisibility() == View.VISIBLE) {
                        ((ImageView) rm.findViewById(R.id.imgImageView)).setImageResource(R.drawable.type_select_btn_nor);
                        rm.imgLayout.setVisibility(View.GONE);
                        rm.findViewById(R.id.imgTextView).setVisibility(View.GONE);
                    } else {
                        ((ImageView) rm.findViewById(R.id.imgImageView)).setImageResource(R.drawable.type_select_btn_pressed);
                        rm.imgLayout.setVisibility(View.VISIBLE);
                        rm.findViewById(R.id.imgTextView).setVisibility(View.VISIBLE);
                    }
                    rm.audioLayout.setVisibility(View.GONE);
                    break;
                case R.id.txtImg://文本模式
                    if (!RoomMainActivity.allowSpeech) {
                        ToastCommom.createToastConfig().ToastShow(rm, "您已被禁止发言");
                        return;
                    }
                    // In student mode, switching to voice input is refused once the static
                    // statusCallback reports that the class has started.
                    if (rm.isStudentMode() && RoomMainActivity.statusCallback.isStartClass()) {
                        ToastCommom.createToastConfig().ToastShow(rm, "您已经开课了，无需发送语音消息了！！");
                        return;
                    }
                    // Hides the text input and shows the audio input. The audioImg case does the
                    // reverse.
                    rm.txtLayout.setVisibility(View.GONE);
                    rm.audioLayout.setVisibility(View.VISIBLE);
                    break;
                case R.id.audioImg://文字模式思想
                    if (!RoomMainActivity.allowSpeech) {
                        ToastCommom.createToastConfig().ToastShow(rm, "您已被禁止发言");
                        return;
                    }
                    rm.txtLayout.setVisibility(View.VISIBLE);
                    rm.audioLayout.setVisibility(View.GONE);
                    break;
                case R.id.czBtn://房间充值
                    rm.cz(v);
                    break;
                default://默认情况下
                    rm.drawerLayout.closeDrawers();
                    // Any id without its own case closes the drawers and animates the popup
                    // content in before the popup is shown.
                    rm.popupContent.startAnimation(AnimationUtils.loadAnimation(
                            rm, R.anim.xxdd_activity_translate_in));
                    // 在根视图顶部弹出
                    rm.popupWindowA.showAtLocation(rm.rootView,
                            Gravity.TOP, 0, 0);
                    break;
                case R.id.photo:
                    if (!RoomMainActivity.allowSpeech) {
                        ToastCommom.createToastConfig().ToastShow(rm, "您已被禁止发言");
                        return;
                    }
                    Intent intent = new Intent(rm, CameraActivity.class);
                    // The camera result comes back to rm under request code 1.
                    rm.startActivityForResult(intent, 1);
                    break;
                case R.id.zsBtn:
                    // giftReady works as a one-at-a-time latch. It is cleared here and set back to
                    // true before each return below and after the send, so a second tap while a
                    // gift is in progress returns at once.
                    if (rm.giftReady) {
                        rm.giftReady = false;
                    } else {
                        return;
                    }
                    String money = RoomMainActivity.userPrefs.getString("money", "");
                    // The cost comes from the on-screen label with its "花费：" prefix stripped. Any
                    // other text left in the label makes Double.valueOf throw, and the outer catch
                    // logs it.
                    String totalMoney = rm.totalMoneyText.getText()
                            .toString().replace("花费：", "");
                    // Example: a balance of "5" and a label of "花费：10" give 5 < 10, so the send is
                    // refused with a recharge toast. An empty or "0" balance is refused without
                    // parsing.
                    if (money.equals("") || money.equals("0") || Double.valueOf(money) < Double.valueOf(totalMoney)) {
                        rm.giftReady = true;
                        ToastCommom.createToastConfig().ToastShow(rm, "余额不足，请先充值");
                        return;
                    }
                    ListItem.CItem numberItem = (ListItem.CItem) rm.numberSpinner
                            .getSelectedItem();
                    ListItem.CItem giftUser = (ListItem.CItem) rm.userSpinner
                            .getSelectedItem();
                    // Both spinners need a selection. Otherwise the latch is reopened and nothing
                    // is sent.
                    if (numberItem == null || giftUser == null) {
                        rm.giftReady = true;
                        return;
                    }

                    // addConsume gets the recipient id, the sender's globalId and ticketId, the
                    // session key, the selected number item's value and the total cost. A null
                    // result leaves the balance and the chat untouched.
                    JSONObject jsonObj = ConsumeApi
                            .addConsume(giftUser.getID() + "",
                                    RoomMainActivity.userPrefs.getString(
                                            "globalId", ""), RoomMainActivity.userPrefs
                                            .getString("ticketId", ""),
                                    RoomMainActivity.sessionKey, numberItem.getValue(), totalMoney, rm);
                    if (jsonObj != null) {
                        try {
                            // Analytics failures are swallowed, so they cannot stop the balance
                            // update that follows.
                            new AnalysisSender().sendAnalysis("gift", rm.roomId,
                                    rm.userIdText, Integer.parseInt(numberItem.getValue()));
                        } catch (Exception e) {
                        }
                        SharedPreferences.Editor sharedata = RoomMainActivity.userPrefs.edit();
                        // The response's "body" becomes the stored balance. commit writes it
                        // synchronously before both balance views are refreshed from the
                        // preferences.
                        sharedata.putString("money", jsonObj.getString("body"));
                        sharedata.commit();
                        rm.haveMoneyText.setText("余额："
                                + RoomMainActivity.userPrefs.getString("money", ""));
                        ((TextView) rm.findViewById(R.id.curr_ye))
                                .setText(RoomMainActivity.userPrefs.getString(
                                        "money", ""));

                        ToastCommom.createToastConfig().ToastShow(rm, "赠送礼物成功");
                        // Message type "50" announces the gift to the room with the count, the
                        // recipient's value, the role id and the gift name.
                        ChatRoom.sendChatMsg(RoomMainActivity.userPrefs, "50",
                                RoomMainActivity.sessionKey, rm.roomId, numberItem.getValue(), giftUser.getValue(), null, null, rm.roleId, rm.giftNameText.getText().toString());
                    }
                    rm.giftReady = true;
                    break;
                case R.id.lw://礼物事件
                    rm.openGiftWindow();
                    break;
                case R.id.coursewareSave://保存课件
                    // The checks run in the order type, name, file, and each stops at the first
                    // missing value with a toast. The form fields are cleared only after all three
                    // pass.
                    boolean isStudent = rm.courseTypeRadio1.isChecked();
                    boolean isTeacher = rm.courseTypeRadio2.isChecked();
                    if (isStudent || isTeacher) {
                    } else {
                        ToastCommom.createToastConfig().ToastShow(rm, "请选择文件类型");
                        return;
                    }
                    String coursewareName = rm.coursewareNameEdit.getText().toString();
                    if (coursewareName.equals("")) {
                        ToastCommom.createToastConfig().ToastShow(rm, "请输入课件名称");
                        return;
                    }
                    rm.selectedFilePath = rm.filePathEdit.getText().toString();
                    if (rm.selectedFilePath.equals("")) {
                        ToastCommom.createToastConfig().ToastShow(rm, "请选择文件");
                        return;
                    }
                    rm.filePathEdit.setText("");
                    rm.coursewareNameEdit.setText("");
                    new File(rm.selectedFileName);
                    HashMap<String, String> fileMap = new HashMap<String, String>();
                    // The new entry goes to the top of the list, with kjzt "-1" and an empty kjId.
                    // "kjName" comes from the entered name, "filePath" from the chosen file.
                    fileMap.put("kjName", "   " + coursewareName);
                    fileMap.put("kjzt", "-1");
                    fileMap.put("kjId", "");
                    fileMap.put("filePath", rm.selectedFilePath);
                    fileMap.put("kjUser", rm.teacherId);
                    // Notifying the adapter redraws the list with the new entry, and then the
                    // courseware drawer closes.
                    rm.coursewareList.add(0, fileMap);
                    rm.coursewareAdapter.notifyDataSetChanged();
                    rm.drawerLayout.closeDrawer(rm.drawerRightFbKjLayout);
                    break;
                case R.id.coursewareCancel:// 取消课件按钮
                    rm.drawerLayout.closeDrawer(rm.drawerRightFbKjLayout);
                    break;
                case R.id.addGift: // 打开礼物窗口
                    // Carries the constructor's globalId and userName to the gift window, even
                    // when they are null.
                    Map<String, String> user = new HashMap<String, String>();
                    user.put("globalId", globalId);
                    user.put("userName", userName);
                    rm.openGiftWindow(user);
                    break;
                case R.id.img_optin_menu:// 白板菜单动画选择
                    // A null tag marks the tool row as shown. The first click sets tag 1 and hides
                    // the colour, clear, undo and pen tools and the top background. The next click
                    // clears the tag and brings them all back.
                    if (rm.imgOptionMenu.getTag() == null) {// 第一次不设置tag
                        rm.imgOptionMenu.setTag(1);
                        ((ImageView) rm.findViewById(R.id.img_optin))
                                .setImageResource(R.drawable.open_menu);
                        rm.findViewById(R.id.button_color_layout).setVisibility(
                                View.GONE);
                        rm.findViewById(R.id.img_clearall_layout).setVisibility(
                                View.GONE);
                        rm.findViewById(R.id.img_undo_layout).setVisibility(View.GONE);
                        rm.findViewById(R.id.img_pen_layout).setVisibility(View.GONE);
                        rm.findViewById(R.id.toplinearlayout).setBackgroundResource(
                                0);
                    } else {
                        rm.imgOptionMenu.setTag(null);
                        ((ImageView) rm.findViewById(R.id.img_optin))
                                .setImageResource(R.drawable.close_menu);
                        rm.findViewById(R.id.img_clearall_layout).setVisibility(
                                View.VISIBLE);
                        rm.findViewById(R.id.img_undo_layout).setVisibility(
                                View.VISIBLE);
                        rm.findViewById(R.id.button_color_layout).setVisibility(
                                View.VISIBLE);
                        rm.findViewById(R.id.img_pen_layout).setVisibility(View.VISIBLE);
                        rm.findViewById(R.id.toplinearlayout).setBackgroundResource(
                                R.color.aliceblue);
                    }
                    break;
                case R.id.sharing_clockwise://共享图片顺时针翻转 && 右
                    JSONObject sharingFanzhuan = new JSONObject();
                    // Clockwise wraps 3 back to 0, so after 270 the next value sent is 0, not 360.
                    // The anticlockwise case wraps 0 to 3 and sends 270.
                    if (rotation == 3) {
                        rotation = 0;
                    } else {
                        rotation++;
                    }
                    sharingFanzhuan.put("content", rotation * 90);
                    sharingFanzhuan.put("typeId", "73");
                    // userIdText must parse as an int. Otherwise Integer.parseInt throws and the
                    // outer catch skips the send.
                    sharingFanzhuan.put("sendUserId", Integer.parseInt(rm.userIdText));
                    // Both the JSON text and its character length are passed to sendAllMessage.
                    rm.sendAllMessage(sharingFanzhuan.toString(), sharingFanzhuan.toString().length());
                    break;
                case R.id.sharing_anticlockwise: // 共享图片逆时钟翻转 && 左
                    JSONObject sharingFanzhuanA = new JSONObject();
                    if (rotation == 0) {
                        rotation = 3;
                    } else {
                        rotation--;
                    }
                    sharingFanzhuanA.put("content", rotation * 90);
                    sharingFanzhuanA.put("typeId", "73");
                    sharingFanzhuanA.put("sendUserId", Integer.parseInt(rm.userIdText));
                    rm.sendAllMessage(sharingFanzhuanA.toString(), sharingFanzhuanA.toString().length());
                    break;
                case R.id.sharing_up: // 共享图片向上键
                    // Type "74" carries the target page, and is only sent while it stays within
                    // 1..totalPageCount. For example, currentPage 3 sends "2". currentPage itself is
                    // not changed here.
                    if (rm.currentPage > 1) {
                        JSONObject sharingUp = new JSONObject();
                        sharingUp.put("content", (rm.currentPage - 1) + "");
                        sharingUp.put("typeId", "74");
                        sharingUp.put("sendUserId", Integer.parseInt(rm.userIdText));
                        rm.sendAllMessage(sharingUp.toString(), sharingUp.toString().length());
                    } else {
                        ToastCommom.createToastConfig().ToastShow(rm,
                                "没有上一页了。。。");
                    }
                    break;
                case R.id.sharing_down: // 共享图片向下键
                    // Mirror of sharing_up. For example, currentPage 4 of a totalPageCount of 5
                    // sends "5", while a currentPage equal to the total shows the last-page toast.
                    if (rm.currentPage < rm.totalPageCount) {
                        JSONObject sharingUp = new JSONObject();
                        sharingUp.put("content", (rm.currentPage + 1) + "");
                        sharingUp.put("typeId", "74");
                        sharingUp.put("sendUserId", Integer.parseInt(rm.userIdText));
                        rm.sendAllMessage(sharingUp.toString(), sharingUp.toString().length());
                    } else {
                        ToastCommom.createToastConfig().ToastShow(rm,
                                "没有下一页了。。。");
                    }
                    break;
                case R.id.sendMsg://发送消息
                    if (!RoomMainActivity.allowSpeech) {
                        ToastCommom.createToastConfig().ToastShow(rm, "您已被禁止发言");
                        return;
                    }
                    String toSendMessage = rm.messageEdit.getText().toString();
                    // Empty input is ignored without a toast. For any other text the edit box is
                    // cleared whether or not the send succeeded.
                    if (!toSendMessage.equals("")) {

                        // Type "0" is a plain chat message. A false return shows the network toast
                        // instead of sending analytics.
                        boolean bool = ChatRoom.sendChatMsg(RoomMainActivity.userPrefs,
                                "0", toSendMessage, rm.roomId, null, null, null, null, rm.roleId);
                        if (!bool) {
                            ToastCommom.createToastConfig().ToastShow(rm,
                                    "发送失败，请检查网络或退出后重进");
                        } else {
                            new AnalysisSender().sendAnalysis(
                                    "chat", rm.roomId, rm.userIdText, 0);
                        }
                        rm.messageEdit.setText("");
                    }
                    break;
            }
        } catch (Exception e) {
            Log.e("RoomMainPublicOnclick", e.getMessage());
        }
    }

    public void onDestroy() {
        // PublicWay.cls is cleared only while it references this listener's activity.
        if (PublicWay.cls == rm) {
            PublicWay.cls = null;
        }
    }
}
