/*
 * Handles a header tap on the student card: fetches another random schoolmate room, then redraws
 * the card with it.
 */
package com.easemob.xxdd.fragment;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final MyClassFragment owner;

    RefreshClickListener(MyClassFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.loadRandomRoom();
        owner.bindClassItem();
    }
};
