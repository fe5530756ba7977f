/*
 * On click, opens FootPrintsActivity2 with an explicit intent from MainActivity's context;
 * MainActivity is not finished and stays on the back stack.
 */
package com.easemob.xxdd.activity;

import android.content.Intent;
import android.view.View;

class OpenFootPrintsListener implements View.OnClickListener {
        final MainActivity mainActivity;
        OpenFootPrintsListener(MainActivity act){mainActivity=act;}

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(mainActivity.context, FootPrintsActivity2.class);
            mainActivity.startActivity(intent);
        }
    }
