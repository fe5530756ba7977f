/*
 * Posts an announcement for a room, with title and body taken from two fields and the room id from
 * an intent extra. save rejects an empty field with an error toast. Otherwise it calls
 * RoomApi.insertAnnouncement directly and finishes only when that call returns non-null.
 */
package com.easemob.xxdd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.easemob.xxdd.R;
import com.easemob.xxdd.api.RoomApi;
import com.easemob.xxdd.view.ToastCommom;

public class SendAnnouncementActivity extends BaseActivity {

    EditText titleEdit;
    EditText announcementEdit;
    String roomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xxdd_send_announcement_layout);
        titleEdit = (EditText) findViewById(R.id.title);
        announcementEdit = (EditText) findViewById(R.id.announcement);
        // Appending "" yields a string for any extra type, and a missing extra becomes "null".
        roomId = getIntent().getExtras().get("roomId")+"";
    }

    public void back(View view) {
        finish();
    }

    public void save(View view) {
        if (titleEdit.getText().toString().equals("") || announcementEdit.getText().toString().equals("")) {
            ToastCommom.createToastConfig().ToastShowE(this, "");
            return;
        }
        // A null result leaves the screen open with the typed text kept and shows no message.
        if (RoomApi.insertAnnouncement(titleEdit.getText().toString(), announcementEdit.getText().toString(), roomId, this) != null) {
            ToastCommom.createToastConfig().ToastShow(this, "");
            finish();
        }
    }

}
