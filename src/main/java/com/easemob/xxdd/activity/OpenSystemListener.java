/*
 * On click, opens SystemActivity with an explicit intent from MainActivity's context, leaving
 * MainActivity on the back stack.
 */
package com.easemob.xxdd.activity;

import android.content.Intent;
import android.view.View;

class OpenSystemListener implements View.OnClickListener {
        final MainActivity mainActivity;
        OpenSystemListener(MainActivity act){mainActivity=act;}
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(mainActivity.context, SystemActivity.class);
            mainActivity.startActivity(intent);
        }
    }
