/*
 * On click, opens AppiontmentActivity with an explicit intent from MainActivity's context;
 * MainActivity is not finished, so it stays below on the back stack.
 */
package com.easemob.xxdd.activity;

import android.content.Intent;
import android.view.View;

class OpenAppointmentListener implements View.OnClickListener {
        final MainActivity mainActivity;
        OpenAppointmentListener(MainActivity act){mainActivity=act;}
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(mainActivity.context, AppiontmentActivity.class);
            mainActivity.startActivity(intent);
        }
    }
