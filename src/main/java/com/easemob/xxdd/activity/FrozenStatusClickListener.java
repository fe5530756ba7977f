package com.easemob.xxdd.activity;

import android.view.View;

import com.easemob.xxdd.view.ToastCommom;

/**
 * A frozen room cannot be opened; the start button only says so.
 */
class FrozenStatusClickListener implements View.OnClickListener {
    final MainActivity mainActivity;

    FrozenStatusClickListener(MainActivity act) {
        mainActivity = act;
    }

    @Override
    public void onClick(View v) {
        ToastCommom.createToastConfig().ToastShow(mainActivity.context, "教室已冻结");
    }
}
