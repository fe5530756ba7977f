/*
 * On click, starts RechargeActivity with an explicit intent from MainActivity's context, keeping
 * MainActivity on the back stack.
 */
package com.easemob.xxdd.activity;

import android.content.Intent;
import android.view.View;

class OpenRechargeListener implements View.OnClickListener {
        final MainActivity mainActivity;
        OpenRechargeListener(MainActivity act){mainActivity=act;}
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(mainActivity.context, RechargeActivity.class);
            mainActivity.startActivity(intent);
        }
    }
