/*
 * Validates a nickname typed in the drawer's edit field. If it differs from the name shown, it is
 * sent through UserApi.update with the stored ticketId and globalId. The name is then stored under
 * nickName and shown in the drawer, and the editor is swapped back for the name view.
 */
package com.easemob.xxdd.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.api.UserApi;
import com.easemob.xxdd.view.ToastCommom;

import org.json.JSONObject;

/**
 * Saves the nickname typed in a drawer and closes its editor, as the drawer of the newer main
 * screen does: 1 to 10 characters after trimming; the server is asked only when the name changed,
 * and a failed request leaves the editor open.
 */
class NickNameClickListener implements View.OnClickListener {
    final MainActivity mainActivity;
    private final EditText userNameEdit;
    private final LinearLayout drawer;
    private final LinearLayout editLayout;
    private final ImageView editIcon;

    NickNameClickListener(MainActivity act, EditText p1, LinearLayout p2, LinearLayout p3, ImageView p4) {
        mainActivity = act;
        userNameEdit = p1;
        drawer = p2;
        editLayout = p3;
        editIcon = p4;
    }

    @Override
    public void onClick(View v) {
        // Leading and trailing spaces never count. For example, " ab " becomes "ab".
        String userName = userNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            ToastCommom.createToastConfig().ToastShow(mainActivity.context, "请输入昵称，不得有空格");
            return;
        }
        // length counts UTF-16 units, so 10 Chinese characters pass and 11 are refused.
        if (userName.length() > 10) {
            ToastCommom.createToastConfig().ToastShow(mainActivity.context, "昵称最长10个字符");
            return;
        }
        TextView userNameView = (TextView) drawer.findViewById(R.id.userName);
        // Compared with the drawer's current text. An unchanged name skips the request but still
        // closes the editor.
        if (!userName.equals(userNameView.getText().toString())) {
            // The click waits for update's returned result before going on.
            JSONObject json = UserApi.update(MainActivity.sharedPreferences.getString("ticketId", ""),
                    MainActivity.sharedPreferences.getString("globalId", ""), userName, null, null, null, null,
                    mainActivity.context);
            // On a null result nothing is stored, so the preferences and the drawer keep the old
            // name.
            if (json == null) {
                return;
            }
        }
        // commit writes the preference synchronously before the views change.
        MainActivity.sharedPreferences.edit().putString("nickName", userName).commit();
        userNameView.setText(userName);
        editLayout.setVisibility(View.GONE);
        userNameView.setVisibility(View.VISIBLE);
        editIcon.setVisibility(View.VISIBLE);
    }
}
