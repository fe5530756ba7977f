/*
 * Keeps RoomEditActivity's remaining-character label in step with the class name as it is typed,
 * and warns once the text reaches the 40-character limit.
 */
package com.easemob.xxdd.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class ClassNameWatcher implements TextWatcher {
    final RoomEditActivity activity;
    ClassNameWatcher(RoomEditActivity activity){
        this.activity = activity;
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Remaining is 40 minus the length, so 35 characters shows 5; past the limit the number
        // goes negative, and 42 characters gives -2.
        activity.nickSurplusText.setText("剩余" + (40 - s.length()) + "字");

        // This runs on every change at or past the limit, so each keystroke there shows another
        // toast.
        if (s.length() >= 40) {
            Toast.makeText(activity, "班级名称最多40字", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
