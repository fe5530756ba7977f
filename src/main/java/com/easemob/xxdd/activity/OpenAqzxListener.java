/*
 * On click, launches AqzxActivity with an explicit intent built from MainActivity's context,
 * leaving MainActivity running beneath it.
 */
package com.easemob.xxdd.activity;

import android.content.Intent;
import android.view.View;

class OpenAqzxListener implements View.OnClickListener {
    final MainActivity mainActivity;
    OpenAqzxListener(MainActivity act){mainActivity=act;}
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(mainActivity.context, AqzxActivity.class);
        mainActivity.startActivity(intent);
    }
}
