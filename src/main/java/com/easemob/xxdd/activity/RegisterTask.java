/*
 * Registers a new account from RegisteredActivity's form and reports the result through
 * activity.handler. It copies the phone number and password into userName and password, then posts
 * them with the nick name, city, school, class and grade. The reply's code becomes a message: what
 * 1 for success, otherwise what 0 with the server's text in obj.
 */
package com.easemob.xxdd.activity;

import android.os.Message;

import com.easemob.xxdd.R;
import com.easemob.xxdd.util.HTTPUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class RegisterTask implements Runnable {
    final RegisteredActivity activity;
    RegisterTask(RegisteredActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        try {
            List<BasicNameValuePair> params = new ArrayList<>();
            // userName and password are kept on the activity, and LoginTask reads these same
            // fields.
            activity.userName = activity.phoneEdit.getText().toString().trim();
            activity.password = activity.repwdEdit.getText().toString();
            params.add(new BasicNameValuePair("phone", activity.userName));
            params.add(new BasicNameValuePair("userPwd", activity.password));
            params.add(new BasicNameValuePair("nickName", activity.nickText));
            params.add(new BasicNameValuePair("city", activity.cityText.getText().toString()));
            params.add(new BasicNameValuePair("schoolName", activity.schoolEdit.getText().toString()));
            params.add(new BasicNameValuePair("className", activity.classEdit.getText().toString()));
            // getSelectedItem returns null when the spinner has no selection, which makes toString
            // throw; the catch reports that failure.
            params.add(new BasicNameValuePair("grade", activity.gradeSpinner.getSelectedItem().toString()));

            String returnBlack = HTTPUtil.httpost(activity.context, activity.context.getString(R.string.aas_ip) + "/service/user/registered", params);
            // The dialog closes as soon as the request returns, whatever the result.
            activity.progressDialog.dismiss();
            // When the reply is null, no message is sent.
            if (returnBlack != null) {
                JSONObject json = new JSONObject(returnBlack);
                // code is compared as text, so only the exact string "0" counts as success.
                if (!json.get("code").toString().equals("0")) {
                    msg.obj = json.get("msg").toString();
                    activity.handler.sendMessage(msg);
                } else {
                    msg.what = 1;
                    activity.handler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            activity.progressDialog.dismiss();
            msg.obj = "系统异常R";
            activity.handler.sendMessage(msg);
        }
    }
}
