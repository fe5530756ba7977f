/*
 * Toggles the inline options row of a tapped user-list item and wires its buttons to actions on
 * that member. Taps are ignored on rows whose roleName text equals one fixed label, and whenever
 * the viewer's roleId is "5". Managers get gift, medal, prohibition and blacklist buttons, limited
 * by the member's role and by hasRoleAccess; other users get only the gift button. Member data
 * comes from memberList at the tapped position, so that list must line up with the adapter's rows.
 */
package com.easemob.xxdd.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.event.RoomMainPublicOnclick;
import com.easemob.xxdd.view.UserListOptionClick;

class UserListItemClickListener implements AdapterView.OnItemClickListener {
    final RoomMainActivity roomMainActivity;

    UserListItemClickListener(RoomMainActivity activity) {
        this.roomMainActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        if(!((TextView)view.findViewById(R.id.roleName)).getText().equals("巡管") && !this.roomMainActivity.roleId.equals("5")) {
            // 0 is View.VISIBLE, so this branch runs when the options row is currently hidden or
            // gone.
            if(view.findViewById(R.id.options).getVisibility() != 0) {
                if(this.roomMainActivity.hasManagePermission()) {
                    // A manager who taps their own row, or the teacher's row, returns here without
                    // any options appearing.
                    if((((TextView)view.findViewById(R.id.userId)).getText().toString().equals(RoomMainActivity.userPrefs.getString("globalId", "")) || ((TextView)view.findViewById(R.id.userId)).getText().toString().equals(this.roomMainActivity.teacherId)) && !this.roomMainActivity.roleId.equals("5")) {
                        return;
                    }

                    view.findViewById(R.id.options).setVisibility(View.VISIBLE);
                    // 8 is View.GONE. The three buttons are made visible first because an earlier
                    // tap on the same row view may have hidden them.
                    if(view.findViewById(R.id.addMedal).getVisibility() == 8) {
                        view.findViewById(R.id.addMedal).setVisibility(View.VISIBLE);
                    }

                    if(view.findViewById(R.id.addProhibition).getVisibility() == 8) {
                        view.findViewById(R.id.addProhibition).setVisibility(View.VISIBLE);
                    }

                    if(view.findViewById(R.id.addBlacklist).getVisibility() == 8) {
                        view.findViewById(R.id.addBlacklist).setVisibility(View.VISIBLE);
                    }

                    if(!this.roomMainActivity.hasRoleAccess) {
                        view.findViewById(R.id.addMedal).setVisibility(View.GONE);
                    }

                    // A fresh RoomMainPublicOnclick for this member is stored in the activity's
                    // bottomClick field and set as the gift button's listener, replacing the one
                    // from any earlier tap.
                    this.roomMainActivity.bottomClick = new RoomMainPublicOnclick(this.roomMainActivity, this.roomMainActivity.memberList.get(position).get("globalId").toString(), this.roomMainActivity.memberList.get(position).get("userName").toString());
                    view.findViewById(R.id.addGift).setOnClickListener(this.roomMainActivity.bottomClick);
                    // The medal button gets a listener only on rows with the student role text;
                    // for every other role it is hidden.
                    if(((TextView)view.findViewById(R.id.roleName)).getText().equals("学生")) {
                        view.findViewById(R.id.addMedal).setOnClickListener(new UserListOptionClick(this.roomMainActivity.memberList.get(position).get("globalId"), this.roomMainActivity.memberList.get(position).get("userName"), this.roomMainActivity.roomId, RoomMainActivity.userPrefs.getString("globalId", ""), this.roomMainActivity.context));
                    } else {
                        view.findViewById(R.id.addMedal).setVisibility(View.GONE);
                    }

                    view.findViewById(R.id.addProhibition).setOnClickListener(new UserListOptionClick(this.roomMainActivity.memberList.get(position).get("globalId"), this.roomMainActivity.memberList.get(position).get("userName"), this.roomMainActivity.roomId, RoomMainActivity.userPrefs.getString("globalId", ""), this.roomMainActivity.context));
                    // Members whose roleName is either of these two texts get no blacklist button.
                    if("助教".equals(this.roomMainActivity.memberList.get(position).get("roleName")) || "老师".equals(this.roomMainActivity.memberList.get(position).get("roleName"))) {
                        view.findViewById(R.id.addBlacklist).setVisibility(View.GONE);
                    } else {
                        view.findViewById(R.id.addBlacklist).setOnClickListener(new UserListOptionClick(this.roomMainActivity.memberList.get(position).get("globalId"), this.roomMainActivity.memberList.get(position).get("userName"), this.roomMainActivity.roomId, RoomMainActivity.userPrefs.getString("globalId", ""), this.roomMainActivity.context));
                    }
                } else {
                    // Users without manage permission see the options row with only the gift
                    // button.
                    view.findViewById(R.id.options).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.addMedal).setVisibility(View.GONE);
                    this.roomMainActivity.bottomClick = new RoomMainPublicOnclick(this.roomMainActivity, this.roomMainActivity.memberList.get(position).get("globalId").toString(), this.roomMainActivity.memberList.get(position).get("userName").toString());
                    view.findViewById(R.id.addGift).setOnClickListener(this.roomMainActivity.bottomClick);
                    view.findViewById(R.id.addProhibition).setVisibility(View.GONE);
                    view.findViewById(R.id.addBlacklist).setVisibility(View.GONE);
                }

                // scroll so the options of the last row become visible
                if(this.roomMainActivity.userListView.getAdapter().getCount() - 1 == position) {
                    // The scroll is posted 500 ms later rather than run now, letting the list lay
                    // out the expanded row first.
                    this.roomMainActivity.userListView.postDelayed(new ListScrollRunnable(this), 500L);
                }
            } else {
                // Tapping a row whose options are showing hides them again, whatever the viewer's
                // permission.
                view.findViewById(R.id.options).setVisibility(View.GONE);
            }
        }

    }
}
