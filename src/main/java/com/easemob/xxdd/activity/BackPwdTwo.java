/*
 * Completes a password reset: both password fields must be filled and equal, then the new password
 * is sent with the ticketId and globalId extras from BackPwdOne, and a non-null response opens the
 * login screen.
 */
package com.easemob.xxdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.easemob.xxdd.R;
import com.easemob.xxdd.api.UserApi;
import com.easemob.xxdd.view.ToastCommom;

import org.json.JSONObject;

public class BackPwdTwo extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.back_pwd_2);

	}

	public void back(View view) {
		finish();
	}

	public void update(View view){
		EditText pwdText=(EditText) findViewById(R.id.pwd);
		EditText repwdText=(EditText) findViewById(R.id.repwd);
		if(repwdText.getText().toString().equals("") || pwdText.getText().toString().equals("")){
			ToastCommom.createToastConfig().ToastShow(this, "密码不能为空");
		}else if(!repwdText.getText().toString().equals(pwdText.getText().toString())){
			ToastCommom.createToastConfig().ToastShow(this, "密码不一致");
		}else{
			// Assumes the starting intent carries both extras; only the password is sent, with
			// null for every other field.
			JSONObject json=UserApi.update(getIntent().getExtras().getString("ticketId"), getIntent().getExtras().getString("globalId"), null,pwdText.getText().toString(), null,null,null, this);
			if(json!=null){
				ToastCommom.createToastConfig().ToastShow(this, "修改成功");
				Intent it=new Intent();
				// The two flags clear the task, so back cannot return to the reset screens.
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				it.setClass(this, LoginActivity.class);
				startActivity(it);
			}
		}
	}
}
