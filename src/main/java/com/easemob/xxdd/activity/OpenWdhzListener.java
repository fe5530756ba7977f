/*
 * On click, opens WdhzActivity with an explicit intent from MainActivity's context, leaving
 * MainActivity on the back stack.
 */
package com.easemob.xxdd.activity;

import android.content.Intent;
import android.view.View;

class OpenWdhzListener implements View.OnClickListener {
        final MainActivity mainActivity;
        OpenWdhzListener(MainActivity act){mainActivity=act;}
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(mainActivity.context, WdhzActivity.class);
            mainActivity.startActivity(intent);
        }
    }
