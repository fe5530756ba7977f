/*
 * Toggles whether the user follows the current room, using the gzTxt view's tag as the state: a
 * null tag means not followed. A tap calls RoomAssociationApi to add or delete the association for
 * the stored globalId and roomId. A non-null return counts as success and flips the gz icon, the
 * text and the tag together. Either way a toast reports the outcome.
 */
package com.easemob.xxdd.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.api.RoomAssociationApi;
import com.easemob.xxdd.view.ToastCommom;

class FollowToggleClickListener implements View.OnClickListener {

    final RoomMainActivity activity;

    private final View view;

    FollowToggleClickListener(RoomMainActivity av, View view2) {
        this.activity = av;
        this.view = view2;
    }

    @Override
    public void onClick(View v) {
        // The tag, not the shown text, decides the branch, so the two must be changed together.
        if (((TextView) view.findViewById(R.id.gzTxt)).getTag() == null) {
            if (RoomAssociationApi.addRoomAssociation(activity,
                    RoomMainActivity.userPrefs.getString("globalId", ""), activity.roomId) != null) {
                ((ImageView) view.findViewById(R.id.gz)).setImageResource(R.drawable.gz1);
                ((TextView) view.findViewById(R.id.gzTxt)).setText("已关注");
                ((TextView) view.findViewById(R.id.gzTxt)).setTag("1");
                ToastCommom.createToastConfig().ToastShow(activity, "关注成功");
            } else {
                ToastCommom.createToastConfig().ToastShowE(activity, "关注失败");
            }
        } else {
            if (RoomAssociationApi.deleteRoomAssociation(activity,
                    RoomMainActivity.userPrefs.getString("globalId", ""), activity.roomId) != null) {
                ((ImageView) view.findViewById(R.id.gz)).setImageResource(R.drawable.gz);
                ((TextView) view.findViewById(R.id.gzTxt)).setText("关注");
                ((TextView) view.findViewById(R.id.gzTxt)).setTag(null);
                ToastCommom.createToastConfig().ToastShow(activity, "已取消关注");
            } else {
                ToastCommom.createToastConfig().ToastShowE(activity, "取消关注失败");
            }
        }
        // The popup menu closes on success and failure alike.
        activity.popupWindowA.dismiss();
        activity.popupContent.clearAnimation();
    }
}
