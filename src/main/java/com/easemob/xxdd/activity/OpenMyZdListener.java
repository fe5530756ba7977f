/*
 * On click, opens MyZdActivity with an explicit intent from MainActivity's context, leaving
 * MainActivity on the back stack.
 */
package com.easemob.xxdd.activity;

import android.content.Intent;
import android.view.View;

class OpenMyZdListener implements View.OnClickListener {
        final MainActivity mainActivity;
        OpenMyZdListener(MainActivity act){mainActivity=act;}
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(mainActivity.context, MyZdActivity.class);
            mainActivity.startActivity(intent);
        }
    }
