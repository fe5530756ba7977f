package com.easemob.xxdd.activity;

import android.content.Intent;
import android.view.View;

class OpenLssqClickListener implements View.OnClickListener {
    final MainActivity mainActivity;

    OpenLssqClickListener(MainActivity act) {
        mainActivity = act;
    }

    public void onClick(View v) {
        // Opens the teacher application (LssqActivity). The intent carries no extras.
        Intent intent = new Intent();
        intent.setClass(mainActivity.context, LssqActivity.class);
        mainActivity.startActivity(intent);
    }
}
