/*
 * Scrolls the room's user list down by 200 pixels; UserListItemClickListener posts it after
 * revealing the options of the last row.
 */
package com.easemob.xxdd.activity;

import android.annotation.SuppressLint;

class ListScrollRunnable implements Runnable {
    final UserListItemClickListener listItemClickListener;

    ListScrollRunnable(UserListItemClickListener listener) {
        this.listItemClickListener = listener;
    }

    @Override
    @SuppressLint({"NewApi"})
    public void run() {
        this.listItemClickListener.roomMainActivity.userListView.scrollListBy(200);
    }
}
