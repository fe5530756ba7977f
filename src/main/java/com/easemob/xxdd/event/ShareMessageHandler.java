/*
 * Runs the sharing flow's UI steps, chosen by message code. Codes 1 and 2 show views, 3 shows an
 * upload-failure toast, and 4 turns the loaded sharing info into a confirmation dialog. That
 * dialog's OK button can take sharing over from another user, then either records share type 3 or
 * sends the teaching plan. After any message the whiteboard view, if present, is redrawn.
 */
package com.easemob.xxdd.event;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.RoomMainActivity;
import com.easemob.xxdd.view.ToastCommom;

/**
 * Built with Handler's default constructor, so it uses the looper of the thread that creates it.
 * Messages sent from worker threads are therefore handled on that thread.
 */
class ShareMessageHandler extends Handler {

    final SharedOnclick onclick;

    ShareMessageHandler(SharedOnclick onclick) {
        this.onclick = onclick;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 2) {
            this.onclick.roomMainActivity.findViewById(R.id.bz_qp).setVisibility(View.VISIBLE);
        } else if (msg.what == 1) {
            this.onclick.teacherViewOnclick.view.setVisibility(View.VISIBLE);
        } else if (msg.what == 3) {
            ToastCommom.createToastConfig().ToastShowE(this.onclick.roomMainActivity, "共享失败,图片上传出错，请联系管理员");
        } else if (msg.what == 4) {
            // The share dialog is closed before the info is checked, so it is gone whether the
            // confirmation dialog or the toast follows.
            this.onclick.shareDialog.dismiss();
            // A sharing info with id 0 counts as none: the user gets the toast telling them to
            // upload a lesson plan first instead of the dialog.
            if (this.onclick.roomSharingInfo != null && this.onclick.roomSharingInfo.id != 0) {
                final AlertDialog dialog = new AlertDialog.Builder(this.onclick.roomMainActivity).show();
                dialog.setCancelable(false);
                Window window = dialog.getWindow();
                window.setContentView(R.layout.xxdd_shrew_dialog);
                TextView titleView = (TextView) window.findViewById(R.id.title);
                titleView.setText("确定开始共享教案《" +  onclick.roomSharingInfo.sharingName + "》？");
                window.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        ShareMessageHandler.this.onclick.roomMainActivity.findViewById(R.id.sharing_up).setVisibility(View.VISIBLE);
                        ShareMessageHandler.this.onclick.roomMainActivity.findViewById(R.id.sharing_down).setVisibility(View.VISIBLE);
                        ((TextView) ShareMessageHandler.this.onclick.roomMainActivity.findViewById(R.id.sharingName)).setText("教案：" + onclick.roomSharingInfo.sharingName);
                        if (RoomMainActivity.statusCallback != null) {
                            // Takes over only when statusCallback names someone other than this
                            // user as the sharer and the activity allows sharing. If this user is
                            // already sharing, sharing is not restarted.
                            boolean isteach = !RoomMainActivity.statusCallback.getCurrShareUserId().equals(ShareMessageHandler.this.onclick.roomMainActivity.userIdText) && ShareMessageHandler.this.onclick.roomMainActivity.isShareAllowed();
                            if (isteach) {
                                // "-1" means nobody is sharing at the moment
                                if (!RoomMainActivity.statusCallback.getCurrShareUserId().equals("-1")) {
                                    // The current sharer's id must parse as a long; otherwise
                                    // Long.parseLong throws here and the share is not started.
                                    ShareMessageHandler.this.onclick.roomMainActivity.statusControl.stopShare(Long.parseLong(RoomMainActivity.statusCallback.getCurrShareUserId()));
                                }
                                ShareMessageHandler.this.onclick.startShareResult = true;
                                ShareMessageHandler.this.onclick.roomMainActivity.statusControl.startShare();
                            }
                        }
                        // startShareResult is set above but never cleared in this handler, so a
                        // true left from an earlier share also leads to ShareType 3 instead of
                        // sendGXTeachingPlan.
                        if (ShareMessageHandler.this.onclick.startShareResult) {
                            ShareMessageHandler.this.onclick.mRecordShareInfo.ShareType = 3;
                        } else {
                            ShareMessageHandler.this.onclick.sendGXTeachingPlan();
                        }
                        dialog.dismiss();
                    }
                });
                window.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            } else {
                ToastCommom.createToastConfig().ToastShowE(this.onclick.roomMainActivity,"请确认是否已通过PC客户端上传教案");
            }
        }

        // Runs for every message, including codes not handled above.
        if (this.onclick.m_view != null) {
            this.onclick.m_view.invalidate();
        }

    }
}
