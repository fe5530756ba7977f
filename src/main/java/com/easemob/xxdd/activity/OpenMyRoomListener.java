/*
 * On click, calls MainActivity.hdShowOrHide(false) first and then launches MyRoomActivity with an
 * explicit intent; MainActivity is not finished.
 */
package com.easemob.xxdd.activity;

import android.content.Intent;
import android.view.View;

class OpenMyRoomListener implements View.OnClickListener {
        final MainActivity mainActivity;
        OpenMyRoomListener(MainActivity act){mainActivity=act;}
        public void onClick(View v) {
            mainActivity.hdShowOrHide(false);
            Intent intent = new Intent();
            intent.setClass(mainActivity.context, MyRoomActivity.class);
            mainActivity.startActivity(intent);
        }
    }
